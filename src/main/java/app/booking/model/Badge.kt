/*
 * Amount, count and total are BigDecimal so decimals stay exact, while balance is a plain Int that
 * starts at zero.
 */
package app.booking.model

import app.json.JsonField
import java.math.BigDecimal

/**
 * Loyalty totals of one day, date as "yyyy-MM-dd".
 */
class Badge {
    @JsonField("date")
    var date: String = ""
    @JsonField("amount")
    var amount: BigDecimal = BigDecimal.ZERO
    @JsonField("count")
    var count: BigDecimal = BigDecimal.ZERO
    @JsonField("total")
    var total: BigDecimal = BigDecimal.ZERO
    @JsonField("balance")
    var balance = 0
}
