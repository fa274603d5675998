package app.map

import android.graphics.drawable.BitmapDrawable
import android.location.Location
import android.os.Bundle
import android.view.MotionEvent
import android.view.View
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import app.model2.CustomMarker
import app.model2.Driver
import app.model2.GeoPoint
import app.model2.MapMarker2
import app.model2.PickupPointBubble
import app.model2.PickupPointMarker
import app.model2.VisibleRectangle
import app.mapsupport.createTileSource
import mapbase.BaseMapPresenter
import org.osmdroid.events.DelayedMapListener
import org.osmdroid.events.MapListener
import org.osmdroid.events.ScrollEvent
import org.osmdroid.events.ZoomEvent
import org.osmdroid.util.BoundingBox
import org.osmdroid.views.MapView
import org.osmdroid.views.overlay.CopyrightOverlay
import org.osmdroid.views.overlay.Marker
import org.osmdroid.views.overlay.Polyline
import uz.onlinetaxi.client.R

/**
 * The osmdroid map that BaseMapFragment puts in its map container. BaseMapFragment forwards the
 * map commands of MapScreenView here; the screen-level ones (overlays, messages, loading) stay with
 * the host, so they do nothing on the map itself. Markers are kept by id, so showing a marker again
 * moves it. The map reports back to the host's presenter (see hostPresenter).
 */
open class OsmMapFragment : Fragment(R.layout.fragment_map_osm), MapScreenView {

    private var mapView: MapView? = null
    private val markers = mutableMapOf<String, Marker>()
    private var route: Polyline? = null
    private var userLocation: Location? = null
    private var myLocationEnabled = true
    private var moving = false
    private var reportedCenter: org.osmdroid.util.GeoPoint? = null
    private var copyright: CopyrightOverlay? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        mapView = view.findViewById<MapView>(R.id.osmMapView)?.apply {
            setMultiTouchControls(true)
            // The map screens' reused root leaves and rejoins the window; onDestroyView detaches the map once.
            setDestroyMode(false)
            controller.setZoom(ZOOM)
            copyright = CopyrightOverlay(context).also { overlays.add(it) }
            addOnFirstLayoutListener { _, _, _, _, _ ->
                // The camera starts on the position the screen recorded before the map appeared.
                (parentFragment as? BaseMapFragment<*, *>)?.recordedLocation()?.let { controller.setCenter(it.toOsm()) }
                mapPresenter?.onResume()
                reportCamera()
            }
            addMapListener(object : MapListener {
                override fun onScroll(event: ScrollEvent): Boolean = onMoveStart()
                override fun onZoom(event: ZoomEvent): Boolean = onMoveStart()
            })
            addMapListener(DelayedMapListener(object : MapListener {
                override fun onScroll(event: ScrollEvent): Boolean = reportCamera()
                override fun onZoom(event: ZoomEvent): Boolean = reportCamera()
            }, CAMERA_IDLE_MS))
        }
        markers.clear()
        route = null
    }

    /**
     * The presenter of the screen that shows this map (BaseMapFragment sets it): it hears when the
     * map is ready (onResume), when the camera starts to move (onPause), and where it stopped.
     */
    var mapPresenter: BaseMapPresenter? = null

    private fun onMoveStart(): Boolean {
        if (!moving) {
            moving = true
            mapPresenter?.onPause()
        }
        return true
    }

    /**
     * Reports the camera's centre (the pin's place), the visible area and the centre pixel. A stop
     * at the centre already reported is not reported again, unless a move (a zoom) started there:
     * the presenter heard the start (onPause) and waits for the stop.
     */
    private fun reportCamera(): Boolean {
        val map = mapView ?: return true
        val moved = moving
        moving = false
        val center = map.mapCenter
        if (!moved && center.latitude == reportedCenter?.latitude && center.longitude == reportedCenter?.longitude) {
            return true
        }
        reportedCenter = org.osmdroid.util.GeoPoint(center.latitude, center.longitude)
        val location = Location(CAMERA).apply {
            latitude = center.latitude
            longitude = center.longitude
        }
        val box = map.boundingBox
        val rectangle = VisibleRectangle(box.latNorth, box.lonWest, box.latSouth, box.lonEast)
        mapPresenter?.run {
            onSizeChanged(map.width / 2, map.height / 2)
            onLocationUpdated(location, rectangle)
            onLocationReceived(location, rectangle)
        }
        return true
    }

    override fun onResume() {
        super.onResume()
        mapView?.onResume()
    }

    override fun onPause() {
        mapView?.onPause()
        super.onPause()
    }

    override fun onDestroyView() {
        mapView?.onDetach()
        mapView = null
        super.onDestroyView()
    }

    private fun GeoPoint.toOsm() = org.osmdroid.util.GeoPoint(latitude, longitude)

    private fun Location.toOsm() = org.osmdroid.util.GeoPoint(latitude, longitude)

    /** Places (or moves) the marker with this id; a null position removes it. */
    private fun placeMarker(id: String, position: org.osmdroid.util.GeoPoint?, setup: Marker.() -> Unit = {}) {
        val map = mapView ?: return
        if (position == null) {
            removeMarker(id)
            return
        }
        val marker = markers.getOrPut(id) { Marker(map).also { map.overlays.add(it) } }
        marker.position = position
        marker.setup()
        map.invalidate()
    }

    private fun removeMarker(id: String) {
        markers.remove(id)?.let { marker ->
            mapView?.overlays?.remove(marker)
            mapView?.invalidate()
        }
    }

    private fun placeAddressMarker(address: MapMarker2) {
        placeMarker(address.id, address.position.toOsm()) {
            icon = BitmapDrawable(resources, address.bitmap)
            setAnchor(address.anchorX, address.anchorY)
            rotation = address.azimuth.toFloat()
        }
    }

    private fun placePickupMarker(marker: PickupPointMarker) {
        placeMarker(PICKUP + marker.id, marker.position?.toOsm()) {
            ContextCompat.getDrawable(requireContext(), marker.resId)?.let { icon = it }
        }
    }

    private fun placeBubble(bubble: PickupPointBubble) {
        placeMarker(BUBBLE + bubble.clientAddress.pickupPointId, bubble.clientAddress.address.position?.toOsm()) {
            title = bubble.description
            snippet = bubble.discount?.let { String.format("%.2f %s", it, bubble.currencySign) }
        }
    }

    private fun zoomTo(points: List<org.osmdroid.util.GeoPoint>) {
        val map = mapView ?: return
        when {
            points.isEmpty() -> return
            points.size == 1 -> map.controller.setCenter(points[0])
            else -> map.zoomToBoundingBox(BoundingBox.fromGeoPoints(points).increaseByScale(1.2f), false)
        }
    }

    /** The view states send by this name the bottom padding (dp) of the map's copyright line (SetCopyrightOverlayPaddingBottomCommand). */
    override fun setZoomLevel(zoom: Float) {
        copyright?.setOffset(0, (zoom * resources.displayMetrics.density).toInt())
        mapView?.invalidate()
    }

    override fun showOrderCard(marker: PickupPointMarker) = placePickupMarker(marker)

    override fun showPriceCard(marker: PickupPointMarker) = placePickupMarker(marker)

    /** The "yandex" provider's tiles (MapPresenter shows that provider on this map). */
    override fun hideOrderCard() {
        createTileSource(true)?.let { source ->
            if (mapView?.tileProvider?.tileSource?.name() != source.name()) mapView?.setTileSource(source)
        }
    }

    override fun showRouteOptions(driver: Driver, haveOnline: Boolean) {
        placeMarker(DRIVER + driver.id, driver.location.toOsm()) {
            rotation = driver.rotate.toFloat()
        }
    }

    /** The bottom padding in dp, as the presenters send it. */
    override fun setMapPadding(height: Float) {
        mapView?.setPadding(0, 0, 0, (height * resources.displayMetrics.density).toInt())
    }

    /** The default tiles, for every provider but "yandex". */
    override fun hideRoute() {
        createTileSource(false)?.let { source ->
            if (mapView?.tileProvider?.tileSource?.name() != source.name()) mapView?.setTileSource(source)
        }
    }

    override fun showRoute(points: List<GeoPoint>, distance: Float) = zoomTo(points.map { it.toOsm() })

    /** Zooms out one step (the zoom-out button of the order screen). */
    override fun showNoDrivers() {
        mapView?.controller?.zoomOut()
    }

    override fun showUserLocation(location: Location) = centerOnLocation(location)

    override fun drawRouteSegment(color: Int, thickness: Float, point: GeoPoint) {
        val map = mapView ?: return
        val line = route ?: Polyline(map).also {
            route = it
            map.overlays.add(0, it)
        }
        line.outlinePaint.color = color
        line.outlinePaint.strokeWidth = thickness
        line.addPoint(point.toOsm())
        map.invalidate()
    }

    override fun clearRoute() {
        route?.let { mapView?.overlays?.remove(it) }
        route = null
        markers.keys.filter { it.startsWith(ROUTE) }.forEach { removeMarker(it) }
        mapView?.invalidate()
    }

    override fun showStopAddress(address: MapMarker2) = placeAddressMarker(address)

    override fun showDestinationAddress(address: MapMarker2) = placeAddressMarker(address)

    override fun showPickupAddress(address: MapMarker2) = placeAddressMarker(address)

    override fun setMyLocationEnabled(enabled: Boolean) {
        myLocationEnabled = enabled
        if (enabled) userLocation?.let { moveMarkerTo(it) } else removeMarker(USER)
    }

    override fun centerOnLocation(location: Location) {
        moveMarkerTo(location)
        mapView?.controller?.animateTo(location.toOsm())
    }

    override fun moveMarkerTo(location: Location) {
        userLocation = location
        if (myLocationEnabled) placeMarker(USER, location.toOsm())
    }

    override fun showOrderStatus(order: CustomMarker) {
        placeMarker(STATUS, order.gpsPosition.toOsm()) {
            ContextCompat.getDrawable(requireContext(), order.drawableId)?.let { icon = it }
        }
    }

    override fun updateOrderStatus(status: CustomMarker) {
        placeMarker(CUSTOM, status.gpsPosition.toOsm()) {
            ContextCompat.getDrawable(requireContext(), status.drawableId)?.let { icon = it }
        }
    }

    override fun updateRouteItem(index: Int, item: GeoPoint) = placeMarker(ROUTE + index, item.toOsm())

    override fun showDriverCard(item: PickupPointMarker) = placePickupMarker(item)

    override fun hideDriverCard() {}

    override fun showDriverInfo(marker: PickupPointMarker) = placePickupMarker(marker)

    /** Zooms in one step (the zoom-in button of the order screen). */
    override fun showProgress() {
        mapView?.controller?.zoomIn()
    }

    override fun hideProgress() {}

    override fun showLocationMarker(location: Location) {
        moveMarkerTo(location)
        mapView?.controller?.setCenter(location.toOsm())
    }

    override fun showNotification(notification: PickupPointBubble) = placeBubble(notification)

    override fun hideNotification(notification: PickupPointBubble) =
        removeMarker(BUBBLE + notification.clientAddress.pickupPointId)

    override fun showAlert(alert: PickupPointBubble) = placeBubble(alert)

    override fun dismissAlert(alert: PickupPointBubble) = removeMarker(BUBBLE + alert.clientAddress.pickupPointId)

    override fun hideAddress(address: MapMarker2) = removeMarker(address.id)

    override fun setLoading(isLoading: Boolean) {
        mapView?.isEnabled = !isLoading
    }

    override fun clearMap() {
        markers.keys.toList().forEach { removeMarker(it) }
        clearRoute()
    }

    override fun hideCard(card: PickupPointMarker) = removeMarker(PICKUP + card.id)

    override fun showMessage(message: String) {}

    /** Hides the user's location marker. */
    override fun showSearch() = removeMarker(USER)

    override fun hideLoading() {}

    /** Puts the camera back on the map position and zoom kept before the map was replaced. */
    override fun showDistanceBetween(fromLocation: Location, toLocation: Location, distance: Double) {
        mapView?.controller?.setZoom(distance)
        mapView?.controller?.setCenter(fromLocation.toOsm())
    }

    override fun showRoutePreview(points: List<GeoPoint>, distance: Float) {
        val map = mapView ?: return
        clearRoute()
        route = Polyline(map).also {
            it.setPoints(points.map { point -> point.toOsm() })
            map.overlays.add(0, it)
        }
        zoomTo(points.map { it.toOsm() })
        map.invalidate()
    }

    companion object {
        private const val ZOOM = 15.0
        private const val PICKUP = "pickup:"
        private const val BUBBLE = "bubble:"
        private const val DRIVER = "driver:"
        private const val ROUTE = "route:"
        private const val STATUS = "status"
        private const val CUSTOM = "custom"
        private const val CAMERA = "camera"
        private const val CAMERA_IDLE_MS = 300L
        private const val USER = "user"

        /**
         * A touch on the map (MapTouchListener): a finger put down stops a running camera
         * animation, so the map follows the finger. The map view handles the gesture itself.
         */
        fun onMapTouch(fragment: OsmMapFragment, mapView: MapView, view: View, event: MotionEvent) {
            if (event.actionMasked == MotionEvent.ACTION_DOWN) {
                mapView.controller.stopAnimation(false)
            }
        }
    }
}
