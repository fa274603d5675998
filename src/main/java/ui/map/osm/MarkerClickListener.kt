package ui.map.osm

import maps.MapControllerHolder
import org.osmdroid.views.MapView
import org.osmdroid.views.overlay.Marker

/**
 * A tap on an OSM marker is reported to the map's controller by the marker's id.
 */
object MarkerClickListener : Marker.OnMarkerClickListener {

    override fun onMarkerClick(marker: Marker, mapView: MapView): Boolean {
        MapControllerHolder.get()?.onMarkerInfoClick(marker.id)
        return true
    }
}
