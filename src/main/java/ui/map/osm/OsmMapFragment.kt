/*
 * Hosts an osmdroid map view and carries out MapControl on it, keeping its own list of MapMarker
 * overlays so markers can be found by id. offsetDp, set through setOffset, marks a band at the
 * bottom of the view as covered, and getOffsetCenter, getCenterY, animateTo and centerOn all aim
 * at the middle of the area above that band. Map events go two ways: DefaultMapListener clears the
 * controller on each event, while a 300 ms debounced listener reports the settled camera and
 * marker position to MapControllerHolder. Both listeners are attached only between onResume and
 * onPause. Every method that touches the map needs onViewCreated to have bound the view first.
 */
package ui.map.osm

import android.graphics.drawable.BitmapDrawable
import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import maps.MapControllerHolder
import maps.MapPreferences
import databinding.MapBinding
import org.osmdroid.events.ZoomEvent
import org.osmdroid.events.MapListener
import org.osmdroid.events.DelayedMapListener
import org.osmdroid.events.ScrollEvent
import app.map.MapLayoutListener
import app.ui.extensions.dpToPx
import app.ui.extensions.invoke
import org.osmdroid.util.GeoPoint as GeoCoordinates
import app.model2.GeoPoint
import app.model2.MapMarker2
import org.osmdroid.tileprovider.MapTileProviderBasic
import org.osmdroid.views.CustomZoomButtonsController
import org.osmdroid.views.MapController
import overlay.MapMarker
import overlay.MyLocationOverlay
import tiles.TileSourceBuilder
import tiles.TileSourceType
import uz.onlinetaxi.client.R

open class OsmMapFragment : Fragment(R.layout.fragment_map_osm), MapControl {

    private lateinit var binding: MapBinding
    /**
     * Offset in dp, converted to px with dpToPx at each use; 0 means the whole view height counts
     * as uncovered.
     */
    private var offsetDp = 0f
    /**
     * Mirrors the MapMarker overlays added by addMarker. Ids are not checked for uniqueness, so
     * find() in the show, hide and update methods acts on the first match only.
     */
    private val markers = mutableListOf<MapMarker>()
    /** The map view's height and width (px), known once it is laid out; MapLayoutListener sets them. */
    var visibleHeight = 0
    var paddingStart = 0

    /**
     * Created on first use, which is the first setOffset call, and not put on the map until then.
     */
    private val locationOverlay by lazy {
        MyLocationOverlay(context).apply {
            setTextSize(10)
        }
    }

    private fun getBinding(): MapBinding = binding

    private fun getCenter(): GeoPoint = this.getCurrentCenter()

    /**
     * Geographic point under the current center's x and the vertical middle of the uncovered area.
     * With a 1000 px tall view and a 200 px offset, centerY is (1000 - 200) / 2 = 400, which is
     * 100 px above the view center.
     */
    private fun getOffsetCenter(): GeoPoint {
        val osmdroidMap = getBinding().osmMapView
        // The invoke operator turns the app GeoPoint into the point type the projection accepts.
        val centerX = osmdroidMap
            .projection
            .toPixels(getCurrentCenter()(), null)
            .x

        val centerY = (osmdroidMap.height - osmdroidMap.resources.dpToPx(offsetDp)) / 2
        val offsetCenter = osmdroidMap
            .projection
            .fromPixels(centerX, centerY) as GeoCoordinates
        return GeoPoint(offsetCenter.latitude, offsetCenter.longitude)
    }

    /**
     * Horizontal middle in px; together with getCenterY it is the position passed to
     * placeMarkerView.
     */
    private fun getCenterX() = getBinding().osmMapView.width / 2

    // Vertical center of the map area that is not covered by the offset
    private fun getCenterY(): Int {
        val map = getBinding().osmMapView
        return (map.height - map.resources.dpToPx(offsetDp)) / 2
    }

    /**
     * Converts the projection's center into the app's GeoPoint; getCenter simply returns this.
     */
    private fun getCurrentCenter(): GeoPoint {
        val mapView = getBinding().osmMapView
        val projection = mapView.projection
        val center = projection.currentCenter
        return GeoPoint(center.latitude, center.longitude)
    }

    /**
     * Undelayed listener that clears the controller on every scroll and zoom event as it arrives.
     */
    private val mapListener = DefaultMapListener()
    /**
     * DelayedMapListener drops an event when another arrives within 300 ms, so these callbacks run
     * once the map has been still for 300 ms, reporting both the plain and the offset center.
     */
    private val debouncedListener = DelayedMapListener(object : MapListener {
        override fun onScroll(event: ScrollEvent): Boolean {
            MapControllerHolder.get()?.onCameraIdle(getCenter(), getOffsetCenter())
            MapControllerHolder.get()?.placeMarkerView(getCenterX(), getCenterY())
            return true
        }

        override fun onZoom(event: ZoomEvent): Boolean {
            // DefaultMapListener reports the zoom on every zoom event, while this sends it once
            // more after zooming settles.
            MapControllerHolder.get()?.onZoomChanged(event.zoomLevel)
            MapControllerHolder.get()?.onCameraIdle(getCenter(), getOffsetCenter())
            MapControllerHolder.get()?.placeMarkerView(getCenterX(), getCenterY())
            return true
        }

    }, 300L)

    override fun setTileSource(tileSourceType: TileSourceType) {
        // If the tile source cannot be built, the current provider is left untouched.
        val tileSource = TileSourceBuilder(tileSourceType).build() ?: return
        getBinding().osmMapView.setTileProvider(
            MapTileProviderBasic(context, tileSource)
        )
    }

    override fun animateTo(gpsPosition: GeoPoint) {
        val osmMap = getBinding().osmMapView

        val point = osmMap.projection.toPixels(gpsPosition(), null)
        val x = point.x
        val y = point.y

        // Shift the target so that it ends up at the offset center instead of the view center
        val offset = (osmMap.height / 2) - osmMap.resources.dpToPx(offsetDp)
        // centerOffset reduces to half the offset in px. With height 1000 and offset 200, offset
        // is 500 - 200 = 300 and centerOffset is 400 - 300 = 100, so the target ends up 100 px
        // above the view center, at the offset center.
        val centerOffset = (osmMap.height - osmMap.resources.dpToPx(offsetDp)) / 2 - offset

        // Adding moves the aim point down by centerOffset pixels from the target.
        val geo = osmMap.projection.fromPixels(x, y + centerOffset)
        (osmMap.controller as MapController).animateTo(geo, osmMap.zoomLevelDouble, 400L)
    }

    override fun removeMarker(markerId: String) {
        val osmMap = getBinding().osmMapView
        // Rebuild the list, keeping every marker except the removed one
        val previousMarkers = markers.toList()
        markers.clear()
        previousMarkers.forEachIndexed { _, model ->
            if (model.id == markerId) {
                osmMap.overlays.remove(model)
            } else {
                markers.add(model)
            }
        }
        getBinding().osmMapView.invalidate()
    }

    override fun setOffset(offset: Float) {
        val osmMap = getBinding().osmMapView
        offsetDp = offset
        // Removing before adding keeps the overlay on the map only once, and re-adding puts it
        // last in the overlay list. The x offset is a fixed 8 dp, and the y offset follows the new
        // value.
        osmMap.overlays.remove(locationOverlay)
        locationOverlay.setOffset(
            osmMap.resources.dpToPx(8f),
            osmMap.resources.dpToPx(offset)
        )
        osmMap.overlays.add(locationOverlay)
    }

    override fun hideMarkerInfo(markerId: String) {
        // An unknown id is ignored; invalidate makes the hidden info window disappear at once.
        val model = markers.find { it.id == markerId } ?: return
        model.setInfoWindowShown(false)
        getBinding().osmMapView.invalidate()
    }

    override fun addMarker(markerModel: MapMarker2) {
        // Builds a non-draggable overlay from the model and stores its id so later calls can find
        // it. The marker is kept in markers and also drawn through overlays, and adding the same
        // id twice yields two markers.
        val osmMarker = MapMarker(getBinding().osmMapView).apply {
            setId(markerModel.id)
            setIcon(BitmapDrawable(this@OsmMapFragment.resources, markerModel.bitmap))
            setAnchor(markerModel.anchorX, markerModel.anchorY)
            setPosition(markerModel.position())
            setRotation(markerModel.azimuth.toFloat())
            setDraggable(false)
            setOnMarkerClickListener(MarkerClickListener)
        }
        markers.add(osmMarker)
        getBinding().osmMapView.overlays.add(osmMarker)
        getBinding().osmMapView.invalidate()
    }

    override fun centerOn(gpsPosition: GeoPoint) {
        val osmMap = getBinding().osmMapView
        // Unlike animateTo, this jumps without animation and first sets the zoom to the stored
        // preference.
        val point = osmMap.projection.toPixels(gpsPosition(), null)
        val x = point.x
        val y = point.y

        val offset = (osmMap.height / 2) - osmMap.resources.dpToPx(offsetDp)
        val centerOffset = (osmMap.height - osmMap.resources.dpToPx(offsetDp)) / 2 - offset

        // geo is the position converted through the projection and back before the zoom changes;
        // offset is only used to derive centerOffset.
        val geo = osmMap.projection.fromPixels(x, y)
        (osmMap.controller as MapController).setZoom(
            MapPreferences.currentZoom()
        )

        // Passes the same centerOffset as animateTo, which is half the offset in px, negated as
        // the vertical pixel offset of the expected center.
        osmMap.setExpectedCenter(
            geo,
            0,
            -centerOffset.toLong()
        )
    }

    override fun updateMarker(markerModel: MapMarker2) {
        // Only an existing marker is updated in place, and an unknown id is ignored rather than
        // added. Every property set in addMarker is applied again except the click listener.
        val model = markers.find { it.id == markerModel.id } ?: return
        model.setId(markerModel.id)
        model.setIcon(BitmapDrawable(resources, markerModel.bitmap))
        model.setAnchor(markerModel.anchorX, markerModel.anchorY)
        model.setPosition(markerModel.position())
        model.setRotation(markerModel.azimuth.toFloat())
        model.setDraggable(false)
        getBinding().osmMapView.invalidate()
    }

    override fun showMarkerInfo(markerId: String) {
        val model = markers.find { it.id == markerId } ?: return
        model.setInfoWindowShown(true)
        getBinding().osmMapView.invalidate()
    }

    /**
     * The listeners are removed together with pausing the map, so no camera callbacks reach the
     * controller while the fragment is paused.
     */
    override fun onPause() {
        super.onPause()
        getBinding().osmMapView.apply {
            onPause()
            removeMapListener(mapListener)
            removeMapListener(debouncedListener)
        }
    }

    /**
     * Adding the listeners here and removing them in onPause keeps each one registered at most
     * once.
     */
    override fun onResume() {
        super.onResume()
        getBinding().osmMapView.apply {
            onResume()
            addMapListener(mapListener)
            addMapListener(debouncedListener)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // binding is lateinit, so any method above that runs before this line throws
        // UninitializedPropertyAccessException.
        this.binding = MapBinding.bind(view)

        // If no tile source can be built, the method returns here, and multi-touch, the hidden
        // zoom buttons and the layout listener are all left unset.
        val tileSource = TileSourceBuilder(MapPreferences.tileSourceType()).build() ?: return

        getBinding().osmMapView.apply {
            setTileSource(tileSource)
            setMultiTouchControls(true)
            zoomController.setVisibility(CustomZoomButtonsController.Visibility.NEVER)
            // The listener is given the fragment itself and is not removed anywhere in this class.
            viewTreeObserver.addOnGlobalLayoutListener(MapLayoutListener(this@OsmMapFragment))
        }
    }
}
