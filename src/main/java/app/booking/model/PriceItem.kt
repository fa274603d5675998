/*
 * One titled cost line within PriceBreakdown's details list.
 */
package app.booking.model

import app.json.JsonField
import java.math.BigDecimal

class PriceItem {
    @JsonField("title")
    var title: String? = null

    @JsonField("cost")
    var cost: BigDecimal? = null
}
