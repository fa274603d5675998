/*
 * Bundles a map marker's location, size, rotation and drawable icon resource.
 */
package app.model2

import android.location.Location
import androidx.annotation.DrawableRes

class MapMarker(
    val location: Location,
    val width: Int,
    val height: Int,
    val rotation: Float,
    @DrawableRes val iconRes: Int
)
