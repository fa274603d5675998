package ui.map.osm

import model.GeoPoint
import model.MarkerModel
import tiles.TileSourceType

/**
 * Offsets are in dp; marker calls find markers by id and ignore unknown ids.
 */
interface MapControl {
    fun setTileSource(tileSourceType: TileSourceType)
    fun animateTo(gpsPosition: GeoPoint)
    fun removeMarker(markerId: String)
    fun setOffset(offset: Float)
    fun hideMarkerInfo(markerId: String)
    fun addMarker(markerModel: MarkerModel)
    fun centerOn(gpsPosition: GeoPoint)
    fun updateMarker(markerModel: MarkerModel)
    fun showMarkerInfo(markerId: String)
}
