/*
 * Groups a pickup point's client address with an optional discount and an optional description.
 */
package app.model2

data class PickupPointInfo(
    val address: ClientAddress,
    val discount: PointDiscount?,
    val description: String?,
)
