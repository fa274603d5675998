/*
 * Marker bitmap with anchor, id, position and azimuth, default 0.0.
 */
package app.model2

import android.graphics.Bitmap

data class MapMarker2 (val bitmap: Bitmap, val anchorX: Float, val anchorY: Float, val id: String, val position: GeoPoint, val azimuth: Double = 0.0)
