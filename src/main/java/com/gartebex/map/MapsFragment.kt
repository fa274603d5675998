/*
 * Shows a map by hosting one child map fragment and forwarding every MapControl call to it. The
 * provider comes from mapType: OSM gives an OSM fragment, and any other value gives a Google one.
 * setMapType swaps the child, clears the shared map cache and notifies the holder's controller.
 * The pause event clears that controller.
 */
package com.gartebex.map

import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import app.model2.GeoPoint
import app.model2.MapMarker2
import maps.MapCache
import maps.MapControllerHolder
import maps.MapType
import ui.map.osm.GoogleMapFragment
import ui.map.osm.MapControl
import ui.map.osm.OsmMapFragment
import tiles.TileSourceType
import uz.onlinetaxi.client.R

class MapsFragment : Fragment(R.layout.fragment_maps), MapControl, LifecycleObserver {

    private var mapType: MapType = MapType.NONE
    /**
     * Properties initialise in declaration order, so this runs while mapType is still NONE and the
     * first child is always a GoogleMapFragment.
     */
    private var mapFragment: MapControl = createMapFragment() as MapControl

    override fun setTileSource(tileSourceType: TileSourceType) {
        mapFragment.setTileSource(tileSourceType)
    }

    override fun addMarker(markerModel: MapMarker2) {
        mapFragment.addMarker(markerModel)
    }

    override fun updateMarker(markerModel: MapMarker2) {
        mapFragment.updateMarker(markerModel)
    }

    override fun removeMarker(markerId: String) {
        mapFragment.removeMarker(markerId)
    }

    override fun showMarkerInfo(markerId: String) {
        mapFragment.showMarkerInfo(markerId)
    }

    override fun hideMarkerInfo(markerId: String) {
        mapFragment.hideMarkerInfo(markerId)
    }

    override fun centerOn(gpsPosition: GeoPoint) {
        mapFragment.centerOn(gpsPosition)
    }

    override fun animateTo(gpsPosition: GeoPoint) {
        mapFragment.animateTo(gpsPosition)
    }

    override fun setOffset(offset: Float) {
        mapFragment.setOffset(offset)
    }

    private fun createMapFragment(): Fragment {
        return when(mapType) {
            MapType.OSM -> OsmMapFragment()
            else -> GoogleMapFragment() // Default for every type except OSM
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    fun destroyEventListener() {
        // While the controller is null, setMapType sends no type-change notice.
        MapControllerHolder.controller = null
    }

    fun setMapType(newType: MapType) {
        // The cache is cleared on every call, even when newType equals the current type.
        MapCache.clear()

        if (mapType != newType) {
            mapType = newType
            // The field is reassigned before the transaction, so forwarded calls reach the new
            // fragment at once, even though the commit is applied later.
            mapFragment = createMapFragment() as MapControl
            MapControllerHolder.controller?.onMapTypeChanged(mapType)
            // With no fragment manager the swap is skipped, but mapType and mapFragment have
            // already changed.
            fragmentManager?.beginTransaction()
                ?.replace(R.id.mapsFragmentContainer, mapFragment as Fragment)
                ?.commit()
        }
    }
}
