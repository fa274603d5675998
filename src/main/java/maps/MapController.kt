package maps

import app.model2.GeoPoint

/**
 * The screen that drives a map hears the map's events through this, once it is attached to
 * MapControllerHolder.
 */
interface MapController {
    fun onMapTypeChanged(newMapType: MapType)
    fun onMapReady()
    fun onMarkerInfoClick(markerId: String)
    fun onZoomChanged(zoom: Double)

    /** The camera stopped: its centre, and the centre of the part the offset leaves free. */
    fun onCameraIdle(center: GeoPoint, centerWithCopyrightPadding: GeoPoint)

    /** The screen position (px) of the free part's centre, where a pin view goes. */
    fun placeMarkerView(x: Int, y: Int)

    fun showTestMarkers()

    /** The map started to move; a controller with nothing to drop keeps this empty. */
    fun clear() {}
}
