/*
 * Carries an order update: id, Int state, a route of AddressDto, the driver and time.
 * needsProlongation is a nullable Boolean, so null stays distinct from false.
 */
package app.booking.model

import app.json.JsonField

class OrderStatus {
    @JsonField("id")
    var orderId: Long = 0

    @JsonField("state")
    var state = 0

    @JsonField("route")
    var route: List<AddressDto>? = null

    @JsonField("assignee")
    var assignee: Driver? = null

    @JsonField("time")
    var time: String? = null

    @JsonField("needsProlongation")
    var needsProlongation: Boolean? = null
}
