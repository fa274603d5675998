/*
 * Holds one ticket as read from JSON: the order id from "id", a separate ticketId, and the same
 * origin, destination, date-time, cost, comment and tags fields as OrderSummary. Ids start at 0
 * and the other fields at null.
 */
package app.booking.model

import app.json.JsonField
import java.math.BigDecimal

class TicketDetails {
    @JsonField("id") var orderId: Long = 0L

    @JsonField("ticketId")
    var ticketId: Long = 0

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
