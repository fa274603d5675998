/*
 * Every field is nullable and starts null. Amount is an exact BigDecimal, seats is an Int, and the
 * rest are strings.
 */
package app.booking.model

import app.json.JsonField
import java.math.BigDecimal

class LoyaltyProgram {
    @JsonField("amount")
    var amount: BigDecimal? = null
    @JsonField("seats")
    var seats: Int? = null
    @JsonField("currency")
    var currency: String? = null
    @JsonField("code")
    var code: String? = null
    @JsonField("note")
    var note: String? = null
}
