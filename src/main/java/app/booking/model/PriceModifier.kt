/*
 * Gives a modifier type and a Double value starting at 0.0.
 */
package app.booking.model

import app.json.JsonField

class PriceModifier {
    @JsonField("type")
    var type: String? = null

    @JsonField("value")
    var value = 0.0
}
