/*
 * Holds a completed order's receipt: completion date, route, comment and itemised check lines. It
 * also holds total, bonuses used and amount to pay as BigDecimal, which keeps money values exact.
 * Every field is null until set.
 */
package app.booking.model

import app.json.JsonField
import java.math.BigDecimal

class OrderReceipt {
    @JsonField("completionDate")
    var completionDate: String? = null

    @JsonField("route")
    var route: ArrayList<ClientAddressNetworkModel>? = null

    @JsonField("comment")
    var comment: String? = null

    @JsonField("check")
    var check: ArrayList<CheckItem>? = null

    @JsonField("total")
    var total: BigDecimal? = null

    @JsonField("usedBonuses")
    var usedBonuses: BigDecimal? = null

    @JsonField("toPay")
    var toPay: BigDecimal? = null
}
