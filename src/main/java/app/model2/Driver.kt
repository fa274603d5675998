/*
 * Pairs a driver id with a map position and rotation value.
 */
package app.model2

data class Driver(
    val id: Long,
    val location: GeoPoint,
    val rotate: Double,
)
