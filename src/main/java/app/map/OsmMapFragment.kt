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
import org.osmdroid.util.BoundingBox
import org.osmdroid.views.MapView
import org.osmdroid.views.overlay.Marker
import org.osmdroid.views.overlay.Polyline
import uz.onlinetaxi.client.R

/**
 * The osmdroid map that BaseMapFragment puts in its map container. BaseMapFragment forwards the
 * map commands of MapScreenView here; the screen-level ones (overlays, messages, loading) stay with
 * the host, so they do nothing on the map itself. Markers are kept by id, so showing a marker again
 * moves it.
 */
open class OsmMapFragment : Fragment(R.layout.fragment_map_osm), MapScreenView {

    private var mapView: MapView? = null
    private val markers = mutableMapOf<String, Marker>()
    private var route: Polyline? = null
    private var userLocation: Location? = null
    private var myLocationEnabled = true

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        mapView = view.findViewById<MapView>(R.id.osmMapView)?.apply {
            setMultiTouchControls(true)
            controller.setZoom(ZOOM)
        }
        markers.clear()
        route = null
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

    override fun setZoomLevel(zoom: Float) {
        mapView?.controller?.setZoom(zoom.toDouble())
    }

    override fun showOrderCard(marker: PickupPointMarker) = placePickupMarker(marker)

    override fun showPriceCard(marker: PickupPointMarker) = placePickupMarker(marker)

    override fun hideOrderCard() {
        markers.keys.filter { it.startsWith(PICKUP) }.forEach { removeMarker(it) }
    }

    override fun showRouteOptions(driver: Driver, haveOnline: Boolean) {
        placeMarker(DRIVER + driver.id, driver.location.toOsm()) {
            rotation = driver.rotate.toFloat()
        }
    }

    override fun setMapPadding(height: Float) {
        mapView?.setPadding(0, 0, 0, height.toInt())
    }

    override fun hideRoute() = clearRoute()

    override fun showRoute(points: List<GeoPoint>, distance: Float) = zoomTo(points.map { it.toOsm() })

    override fun showNoDrivers() {}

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

    override fun updateOrderStatus(status: CustomMarker) = showOrderStatus(status)

    override fun updateRouteItem(index: Int, item: GeoPoint) = placeMarker(ROUTE + index, item.toOsm())

    override fun showDriverCard(item: PickupPointMarker) = placePickupMarker(item)

    override fun hideDriverCard() {}

    override fun showDriverInfo(marker: PickupPointMarker) = placePickupMarker(marker)

    override fun showProgress() {}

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

    override fun showSearch() {}

    override fun hideLoading() {}

    override fun showDistanceBetween(fromLocation: Location, toLocation: Location, distance: Double) =
        zoomTo(listOf(fromLocation.toOsm(), toLocation.toOsm()))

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
