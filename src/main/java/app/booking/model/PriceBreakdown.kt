/*
 * Describes how an order's cost is formed. It holds a type, an amount, a calculation string, an
 * optional modifier, a fixed value and itemised detail lines, all nullable.
 */
package app.booking.model

import app.json.JsonField
import java.math.BigDecimal

class PriceBreakdown {
    @JsonField("type")
    var type: String? = null

    @JsonField("amount")
    var amount: BigDecimal? = null

    @JsonField("calculation")
    var calculation: String? = null

    @JsonField("modifier")
    var modifier: PriceModifier? = null

    @JsonField("fixed")
    var fixed: BigDecimal? = null

    @JsonField("details")
    var details: ArrayList<PriceItem>? = null
}
