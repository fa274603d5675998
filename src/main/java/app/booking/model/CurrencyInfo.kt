/*
 * Holds a currency's code and sign, both null until set.
 */
package app.booking.model

import app.json.JsonField

class CurrencyInfo {
    @JsonField("code")
    var code: String? = null

    @JsonField("sign")
    var sign: String? = null
}
