/*
 * Value pairing a GeoPoint position with an integer drawable id; equality covers both.
 */
package app.model2

data class CustomMarker (
    val gpsPosition: GeoPoint,
    val drawableId: Int
)
