/*
 * Describes an order to submit. It gives origin and destination as an id plus text, a desired
 * date-time string, a cost, and an optional comment and tags.
 */
package app.booking.model

import app.json.JsonField
import java.math.BigDecimal

class NewOrderRequest(
    @JsonField("originId") val originId: Long,
    @JsonField("origin") val origin: String,
    @JsonField("destinationId") val destinationId: Long,
    @JsonField("destination") val destination: String,
    @JsonField("desiredDateTime") val desiredDateTime: String,
    @JsonField("cost") val cost: BigDecimal,
    @JsonField("comment") val comment: String?,
    @JsonField("tags") val tags: String?
)
