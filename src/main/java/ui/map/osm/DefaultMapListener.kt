/*
 * Forwards every osmdroid scroll and zoom event straight to the controller held by
 * MapControllerHolder, calling clear() first each time, and returns true whether or not a
 * controller is held.
 */
package ui.map.osm

import maps.MapControllerHolder
import org.osmdroid.events.ZoomEvent
import org.osmdroid.events.MapListener
import org.osmdroid.events.ScrollEvent

class DefaultMapListener : MapListener {
    override fun onScroll(event: ScrollEvent): Boolean {
        MapControllerHolder.get()?.clear()
        return true
    }

    override fun onZoom(event: ZoomEvent): Boolean {
        // Clearing runs first, then the new zoom is reported.
        MapControllerHolder.get()?.clear()
        MapControllerHolder.get()?.onZoomChanged(event.zoomLevel)
        return true
    }
}
