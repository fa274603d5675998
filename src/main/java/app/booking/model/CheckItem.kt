/*
 * A titled cost line; the cost is an exact BigDecimal that starts at zero.
 */
package app.booking.model

import app.json.JsonField
import java.math.BigDecimal

class CheckItem {
    @JsonField("title")
    var title: String = ""
    @JsonField("cost")
    var cost: BigDecimal = BigDecimal.ZERO
}
