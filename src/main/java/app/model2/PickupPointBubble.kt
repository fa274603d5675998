/*
 * Bundles a client address, currency sign, and optional discount and description.
 */
package app.model2

data class PickupPointBubble(
    val clientAddress: ClientAddress,
    val currencySign: String,
    val discount: Double?,
    val description: String?,
)
