/*
 * Holds the detailed state of one order as read from JSON. This covers an Int state, the route,
 * the assigned driver, selected options, time strings, distance, the cost breakdown, bonuses used,
 * the payment method, and whether the cost may change and by what step. Every field is mutable and
 * starts at null, 0 or false until the JSON fills it.
 */
package app.booking.model

import app.json.JsonField
import java.math.BigDecimal

class OrderInfo {
    @JsonField("state")
    var state = 0

    @JsonField("route")
    var route: ArrayList<ClientAddressNetworkModel>? = null

    @JsonField("assignee")
    var assignee: Driver? = null

    @JsonField("options")
    var options: ArrayList<SelectableOption>? = null

    @JsonField("time")
    var time: String? = null

    @JsonField("needsProlongation")
    var needsProlongation = false

    @JsonField("comment")
    var comment: String? = null

    @JsonField("distance")
    var distance: Double? = null

    @JsonField("cost")
    var cost: PriceBreakdown? = null

    @JsonField("executionTime")
    var executionTime: String? = null

    @JsonField("usedBonuses")
    var usedBonuses: BigDecimal? = null

    @JsonField("paymentMethod")
    var paymentMethod: PaymentMethodDto? = null

    @JsonField("costChangeAllowed")
    var costChangeAllowed = false

    @JsonField("costChangeStep")
    var costChangeStep: BigDecimal? = null

    @JsonField("isComing")
    var isComing = false
}
