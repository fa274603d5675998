/*
 * Carries one trip request: ids, route endpoints, the desired time as text, the cost as
 * BigDecimal, car info and an optional comment.
 */
package app.model2

import java.math.BigDecimal

class TripRequest(
    val requestId: Long,
    val userId: Long,
    val origin: String,
    val destination: String,
    val desiredDateTime: String,
    val cost: BigDecimal,
    extra: String?,
    val carInfo: TextPair,
    val comment: String?,
)
