/*
 * Holds one order as read back: its id plus the origin, destination, desired date-time, cost,
 * comment and tags fields that NewOrderRequest sends, here as mutable properties. Ids start at 0
 * and the rest at null.
 */
package app.booking.model

import app.json.JsonField
import java.math.BigDecimal

class OrderSummary {
    @JsonField("id")
    var orderId: Long = 0

    @JsonField("originId")
    var originId: Long = 0

    @JsonField("origin")
    var origin: String? = null

    @JsonField("destinationId")
    var destinationId: Long = 0

    @JsonField("destination")
    var destination: String? = null

    @JsonField("desiredDateTime")
    var desiredDateTime: String? = null

    @JsonField("cost")
    var cost: BigDecimal? = null

    @JsonField("comment")
    var comment: String? = null

    @JsonField("tags")
    var tags: String? = null
}
