package overlay

import org.osmdroid.views.MapView
import org.osmdroid.views.overlay.Marker

/**
 * An osmdroid marker whose info window is shown or closed by a flag.
 */
open class MapMarker(mapView: MapView) : Marker(mapView) {

    fun setInfoWindowShown(shown: Boolean) {
        if (shown) {
            showInfoWindow()
        } else {
            closeInfoWindow()
        }
    }
}
