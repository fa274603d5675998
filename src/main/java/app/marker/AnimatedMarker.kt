package app.marker

import org.osmdroid.views.MapView
import overlay.MapMarker

/**
 * A marker that fades in as its animation runs: progress 0 is invisible, 1 fully shown.
 */
class AnimatedMarker(mapView: MapView) : MapMarker(mapView) {

    fun updateProgress(progress: Float) {
        setAlpha(progress)
    }
}
