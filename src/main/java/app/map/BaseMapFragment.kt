/*
 * Hosts a swappable map inside a fixed layout: one container holds a child map fragment chosen by
 * showMessage, and an overlay container holds the subclass's own content. Nearly every
 * MapScreenView call is forwarded to whichever child sits in the map container, and it is dropped
 * while none is attached. The fragment keeps the last location, tilt and zoom itself so it can
 * reapply them later. hideDriverCard covers the content with a no-service fragment, and
 * hideLoading removes that fragment again.
 */
package app.map

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.location.Location
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.IdRes
import androidx.fragment.app.Fragment
import app.base.BaseFragment
import app.model2.CustomMarker
import app.model2.Driver
import app.model2.GeoPoint
import app.model2.MapMarker2
import app.model2.PickupPointBubble
import app.model2.PickupPointMarker
import app.servicezone.NoServiceZoneFragment
import app.ui.extensions.hideView
import app.ui.extensions.show
import com.gartebex.ui.common.map.MapPresenter
import uz.onlinetaxi.client.R

/**
 * Класс обеспечивает включение контейнеров для Google Map и
 * поверх контейнера с картой, контейнер на пользовательские View.
 *
 * [T] - Параметр, указывающий какую Presenter-у (точнее интерфейс)
 * смонируется для данной View.
 *
 * [mapContainerId] - макет, в который будет включаться фрагмент с картой
 */
abstract class BaseMapFragment<V: MapScreenView, T: MapPresenter<V>> : BaseFragment(), MapScreenView {

    /**
     * Receives onStart and driver markers, and becomes the mapPresenter of whichever map is
     * attached.
     */
    abstract val presenter: T

    /**
     * This is null before showMessage's transaction has run, or when the child does not implement
     * MapScreenView; every forwarding method below then does nothing.
     */
    private fun getMapFragment(): MapScreenView? {
        val fragment = childFragmentManager.findFragmentById(mapContainerId) ?: return null
        return fragment as? MapScreenView

    }

    private val mapContainerId = R.id.fragmentBaseMapLayoutMapContainer
    private val overlayContainerId = R.id.fragmentBaseMapLayoutMapOverlayMapContainer

    private var mapName: String = ""
    /**
     * Each map kind is created once on first use, so switching back and forth re-adds the same
     * fragment instance.
     */
    private val googleMapFactory by lazy { GoogleMapFragment() }
    private val otherMapFactory by lazy { OsmMapFragment() }

    private var contentView: View? = null
    private var rootView: View? = null

    /**
     * Written by centerOnLocation and moveMarkerTo, and replayed after a location or user marker
     * is shown.
     */
    private var lastLocation: Location? = null

    /** The position last recorded by moveMarkerTo (the map centres on it when it first appears), or null. */
    internal fun recordedLocation(): Location? = lastLocation
    /**
     * Last tilt given to setMapPadding, reapplied whenever a location or user marker is shown.
     */
    private var tilt: Float = 0f
    /**
     * Last zoom given to setZoomLevel, starting at 8; hideProgress pushes it to the map again.
     */
    private var zoom: Float = 8f

    override fun setLoading(isLoading: Boolean) {
        if (isLoading) {
            // The lookup goes through the view cache, so if the layout lacks this view nothing
            // changes.
            findCachedView(R.id.fragmentBaseMapLayoutClickableOverlay)?.hideView()
        } else {
            findCachedView(R.id.fragmentBaseMapLayoutClickableOverlay)?.show()
        }
    }

    /**
     * Removes whatever fragment hideDriverCard put in the overlay container and reveals the
     * content; with no fragment there, only the content is shown.
     */
    override fun hideLoading() {
        val manager = childFragmentManager
        val fragment = manager.findFragmentById(overlayContainerId)
        if (fragment != null) {
            manager.beginTransaction()
                .remove(fragment)
                .commit()
        }

        contentView?.show()

    }

    override fun showProgress() {
        getMapFragment()?.showProgress()
    }

    /**
     * hideProgress is not forwarded; instead the stored zoom is applied to the map again.
     */
    override fun hideProgress()  {
        setZoomLevel(zoom)
    }


    override fun showNoDrivers() {
        getMapFragment()?.showNoDrivers()
    }

    override fun showPriceCard(marker: PickupPointMarker) {
        getMapFragment()?.showPriceCard(marker)
    }

    override fun showDriverCard(marker: PickupPointMarker) {
        getMapFragment()?.showDriverCard(marker)
    }

    /**
     * Covers the screen with NoServiceZoneFragment and hides the content. Zoom is reset to 8 and
     * also stored, so a later hideProgress keeps 8.
     */
    override fun hideDriverCard() {
        val fragment: Fragment = NoServiceZoneFragment()
        contentView?.hideView()
        setZoomLevel(8F)
        val trans = childFragmentManager.beginTransaction()
        // replace only swaps fragments in the container; the content view was added as a plain
        // view, which is why it is hidden explicitly above.
        trans.replace(overlayContainerId, fragment)
        trans.commit()

    }

    override fun hideAddress(marker: MapMarker2) {
        getMapFragment()?.hideAddress(marker)
    }

    override fun showPickupAddress(marker: MapMarker2) {
        getMapFragment()?.showPickupAddress(marker)
    }


    override fun updateOrderStatus(customMarkerModel: CustomMarker) {
        getMapFragment()?.updateOrderStatus(customMarkerModel)
    }

    /**
     * Builds the driver's car marker and shows it as a pickup address. It then passes the marker
     * to the presenter through addDriverMarker when withoutAnimate is true, or setDriverMarker
     * otherwise.
     */
    override fun showRouteOptions(driver: Driver, withoutAnimate: Boolean) {
        val icon = BitmapFactory.decodeResource(resources, R.drawable.car_icon)
        val rotationAngle = driver.rotate.toFloat()
        val matrix = Matrix()
        matrix.postRotate(rotationAngle)
        // postRotate turns about the origin, and createBitmap sizes the result to the rotated
        // bounds, so a 40x20 icon rotated 90 degrees comes out 20x40.
        val rotatedIcon = Bitmap.createBitmap(icon, 0, 0, icon.width, icon.height, matrix, true)

        val drawable = MapMarker2(
            rotatedIcon,
            0.5F,
            0.5F,
            driver.id.toString(),
            driver.location,
            driver.rotate
        )

        showPickupAddress(drawable)
        if (withoutAnimate)
            presenter.addDriverMarker(drawable)
        else
            presenter.setDriverMarker(drawable)
    }

    override fun showDestinationAddress(marker: MapMarker2) {
        getMapFragment()?.showDestinationAddress(marker)
    }

    override fun showStopAddress(marker: MapMarker2) {
        getMapFragment()?.showStopAddress(marker)
    }

    override fun showRoutePreview(
        gpsPositionList: List<GeoPoint>,
        initCameraZoom: Float
    ) {
        getMapFragment()?.showRoutePreview(gpsPositionList, initCameraZoom)
    }

    override fun showRoute(
        gpsPositionList: List<GeoPoint>,
        initCameraZoom: Float
    ) {
        getMapFragment()?.showRoute(gpsPositionList, initCameraZoom)
    }

    override fun drawRouteSegment(
        index: Int,
        zoom: Float,
        gpsPosition: GeoPoint
    ) {
        getMapFragment()?.drawRouteSegment(index, zoom, gpsPosition)
    }

    override fun updateRouteItem(index: Int, position: GeoPoint) {
        getMapFragment()?.updateRouteItem(index, position)
    }

    override fun clearRoute() {
        getMapFragment()?.clearRoute()
    }

    override fun clearMap() {
        getMapFragment()?.clearMap()
    }

    override fun hideRoute() {
        getMapFragment()?.hideRoute()
    }

    override fun setMapPadding(tilt: Float) {
        this.tilt = tilt
        getMapFragment()?.setMapPadding(this.tilt)
    }

    override fun hideOrderCard() {
        getMapFragment()?.hideOrderCard()
    }

    override fun showOrderCard(marker: PickupPointMarker) {
        getMapFragment()?.showOrderCard(marker)
    }

    override fun showAlert(pickupPointBubble: PickupPointBubble) {
        getMapFragment()?.showAlert(pickupPointBubble)
    }

    override fun dismissAlert(pickupPointBubble: PickupPointBubble) {
        getMapFragment()?.dismissAlert(pickupPointBubble)
    }

    override fun showDriverInfo(point: PickupPointMarker) {
        getMapFragment()?.showDriverInfo(point)
    }

    override fun showOrderStatus(customMarkerModel: CustomMarker) {
        getMapFragment()?.showOrderStatus(customMarkerModel)
    }

    override fun showNotification(pickupPointBubble: PickupPointBubble) {
        getMapFragment()?.showNotification(pickupPointBubble)
    }

    override fun hideNotification(pickupPointBubble: PickupPointBubble) {
        getMapFragment()?.hideNotification(pickupPointBubble)
    }

    /**
     * Recording the location here means the next location or user marker is moved to this point.
     */
    override fun centerOnLocation(currentLocation: Location) {
        lastLocation = currentLocation
        getMapFragment()?.centerOnLocation(currentLocation)
    }

    override fun setZoomLevel(zoom: Float) {
        this.zoom = zoom
        getMapFragment()?.setZoomLevel(zoom)
    }

    override fun showDistanceBetween(pinLocation: Location, userLocation: Location, distance: Double) {
        getMapFragment()?.showDistanceBetween(pinLocation, userLocation, distance)
    }

    override fun showSearch() {
        getMapFragment()?.showSearch()
    }

    override fun setMyLocationEnabled(flag: Boolean) {
        getMapFragment()?.setMyLocationEnabled(flag)
    }

    /**
     * With a recorded location, the marker is drawn at location and then moved to lastLocation, so
     * the recorded point wins; without one, it stays at location.
     */
    override fun showLocationMarker(location: Location) {
        setMapPadding(tilt)
        getMapFragment()?.showLocationMarker(location)
        lastLocation?.let { getMapFragment()?.moveMarkerTo(it) }
    }

    override fun showUserLocation(location: Location) {
        setMapPadding(tilt)
        getMapFragment()?.showUserLocation(location)
        lastLocation?.let { getMapFragment()?.moveMarkerTo(it) }
    }

    override fun hideCard(marker: PickupPointMarker) {
        getMapFragment()?.hideCard(marker)
    }

    override fun moveMarkerTo(currentLocation: Location) {
        lastLocation = currentLocation
        getMapFragment()?.moveMarkerTo(currentLocation)
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        this.presenter.setDefaultAddressName(getString(R.string.point_to_maps))
    }

    override fun onStart() {
        super.onStart()
        presenter.onStart()
    }

    /**
     * The local contentView is set only on the first call; later calls return the retained
     * rootView as it is.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        var contentView: View? = null

        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_base_map, container, false)
            // Inflated against the overlay container for its layout params but not attached; it is
            // added explicitly on the next line.
            contentView = inflater.inflate(getLayoutResId(), rootView?.findViewById(overlayContainerId), false)
            rootView?.findViewById<ViewGroup?>(overlayContainerId)?.addView(contentView)
            this.contentView = contentView
        }

        return rootView
    }

    override fun onDestroyView() {
        super.onDestroyView()

        // Detaches the retained root from its old parent; otherwise returning it again from
        // onCreateView would fail, because a view can have only one parent.
        view?.let {
            (it.parent as ViewGroup?)?.removeView(it)
        }
        clearViewCache()
    }

    /**
     * "google" selects GoogleMapFragment and any other name selects OsmMapFragment. Repeating the
     * current name is ignored, so the map is not replaced needlessly. The map reports its camera to
     * this screen's presenter.
     */
    override fun showMessage(mapName: String) {
        if(this.mapName == mapName) {
            return
        }
        this.mapName = mapName

        val mapFragment = when (mapName) {
            "google" -> googleMapFactory
            else -> otherMapFactory
        }
        // Set before the transaction so the map already has its presenter when it is attached.
        mapFragment.mapPresenter = presenter

        val transaction = childFragmentManager.beginTransaction()
        transaction.replace(mapContainerId, mapFragment)
        // commit runs later, so right after this call getMapFragment may still return the previous
        // map or null.
        transaction.commit()
    }

    //region View caching extension
    private val viewCache: MutableMap<Int, View> = mutableMapOf()

    /**
     * Only hits are cached, so a missing id is searched again on every call. Before the view
     * exists, the result is null.
     */
    open fun findCachedView(@IdRes id: Int): View? =
        if (viewCache[id] != null) {
            viewCache[id]
        } else {
            val v = view?.findViewById<View>(id)
            v?.let { viewCache[id] = it }
            v
        }


    fun clearViewCache() {
        viewCache.clear()
    }
    //endregion
}
