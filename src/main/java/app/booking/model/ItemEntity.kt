/*
 * A single boolean under the JSON key item, false by default.
 */
package app.booking.model

import app.json.JsonField

class ItemEntity {
    @JsonField("item")
    var item = false
}
