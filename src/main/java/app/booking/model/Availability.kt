/*
 * Carries one JSON "available" flag, which starts out false.
 */
package app.booking.model

import app.json.JsonField

class Availability {
    @JsonField("available")
    var available = false
}
