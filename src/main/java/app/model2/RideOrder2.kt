/*
 * Immutable ride order with ids, origin, destination, desired time as text, cost, and an optional
 * comment and promo code.
 */
package app.model2

import java.math.BigDecimal

class RideOrder2(
    val id: Long,
    val clientId: Long,
    val origin: String,
    val routeId: Long,
    val destination: String,
    val desiredDateTime: String,
    val cost: BigDecimal,
    val comment: String?,
    val promoCode: String?
)
