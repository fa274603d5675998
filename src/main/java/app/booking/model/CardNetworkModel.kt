/*
 * Carries a single path string, empty by default, under the JSON key path.
 */
package app.booking.model

import app.json.JsonField

class CardNetworkModel {
    @JsonField("path")
    var path: String = ""
}
