/*
 * Immutable ride order record with a distance field. Its constructor takes routeId before origin,
 * unlike RideOrder2, so positional calls differ.
 */
package app.model2

import java.math.BigDecimal

class RideOrderDetails(
    val id: Long,
    val clientId: Long,
    val routeId: Long,
    val origin: String,
    val distance: Long,
    val destination: String,
    val desiredDateTime: String,
    val cost: BigDecimal,
    val comment: String?,
    val promoCode: String?
)
