package app.booking.model

import app.json.JsonField
import java.math.BigDecimal

/**
 * One loyalty transaction; offset is the key of the next page.
 */
class Bonus {
    @JsonField("date")
    var date: String = ""
    @JsonField("amount")
    var amount: BigDecimal = BigDecimal.ZERO
    @JsonField("balance")
    var balance: BigDecimal = BigDecimal.ZERO
    @JsonField("type")
    var type = 0
    @JsonField("offset")
    var offset: Long = 0
}
