package app.geo

import android.location.Location
import com.google.android.gms.maps.model.LatLng

/**
 * Distances between two points on the map.
 */
object DistanceUtils {

    /** The distance between the two points in meters, along the surface of the earth. */
    fun distance(from: LatLng, to: LatLng): Double {
        val result = FloatArray(1)
        Location.distanceBetween(from.latitude, from.longitude, to.latitude, to.longitude, result)
        return result[0].toDouble()
    }
}
