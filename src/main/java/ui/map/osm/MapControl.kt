/*
 * Map operations that callers use without touching the map library: the tile source, camera moves,
 * a vertical offset, and markers addressed by string id.
 */
package ui.map.osm

import app.model2.GeoPoint
import app.model2.MapMarker2
import tiles.TileSourceType

interface MapControl {
    fun setTileSource(tileSourceType: TileSourceType)
    fun animateTo(gpsPosition: GeoPoint)
    fun removeMarker(markerId: String)
    fun setOffset(offset: Float)
    fun hideMarkerInfo(markerId: String)
    fun addMarker(markerModel: MapMarker2)
    fun centerOn(gpsPosition: GeoPoint)
    fun updateMarker(markerModel: MapMarker2)
    fun showMarkerInfo(markerId: String)
}
