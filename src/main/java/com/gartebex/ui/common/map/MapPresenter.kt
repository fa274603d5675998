/*
 * Holds the presenter logic for a map screen. It picks the map provider, tracks the user's
 * location, loads pickup points for the visible area, and keeps pickup markers, discount bubbles,
 * route lines and driver icons on the view in step with them. Location callbacks store
 * lastLocation and visibleRectangle, then onLocationReady either searches for the nearest pickup
 * point or reselects a marker the user chose. handleMapProviderResult, reached from
 * onFirstViewAttach and onLocationReceived, resolves the default departure address and then loads
 * pickup points; the loaded results refresh clientAddresses, pickupPointMarkers and
 * addressMarkers. DetailsViewState bus events drive route, flag and car drawing, while
 * fragmentName, the provider string, currentZoom and the TimerBuilder(7) timer decide what is
 * shown.
 */
package com.gartebex.ui.common.map

import android.graphics.Color
import android.location.Location
import app.api.FavoritesApi
import app.api.ServiceUseCase
import bus.AddressSelectedEvent
import bus.DetailsViewState
import bus.MapReadyEvent
import bus.RxBus
import com.google.android.gms.maps.model.LatLng
import com.gartebex.ui.common.base.BasePresenter
import com.gartebex.ui.navigation.FailScreen
import com.gartebex.ui.navigation.FailScreenData
import app.config.DefaultCoordinates
import app.ui.extensions.anyMatch
import app.ui.extensions.toGoogleLatLng
import app.geo.DistanceUtils
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Flowable
import io.reactivex.rxjava3.core.Maybe
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.schedulers.Schedulers
import java.util.concurrent.TimeUnit
import app.map.MapScreenView
import mapbase.BaseMapPresenter
import app.data.mapper.toCurrencyAmount
import app.data.mapper.toLocation
import app.mapping.AddressRepository
import app.mapsupport.TimerRegistry
import app.model2.Address2
import app.model2.ClientAddress
import app.model2.CustomMarker
import app.model2.Driver
import app.model2.GeoPoint
import app.model2.MapMarker2
import app.model2.PickupPointBubble
import app.model2.PickupPointInfo
import app.model2.PickupPointMarker
import app.model2.Polyline
import app.model2.VisibleRectangle
import ru.terrakok.cicerone.Router
import timber.log.Timber
import uz.onlinetaxi.client.R

/**
 * Presenter for maps
 */

abstract class MapPresenter<T : MapScreenView>(
    private val myAddressesUseCase: FavoritesApi,
    private val serviceUseCase: ServiceUseCase,
    private val locationUseCase: AddressRepository,
    private val rxBusCommon: RxBus,
    private val router: Router,
) : BasePresenter<T>(), BaseMapPresenter {

    /**
     * When true, searchNearestPickupPoint never starts a nearest-point lookup, whatever the zoom
     * or other flags.
     */
    protected var nearestSearchDisabled = false
    /**
     * Holds the latest default-address request so that a new request in handleMapProviderResult
     * can dispose of the previous one first; only the latest result reaches
     * onDepartureAddressReceived.
     */
    protected var departureAddressDisposable: Disposable? = null
        private set
    /**
     * Last zoom passed to setZoomLevel. Both zoom-limit checks compare against it, so before the
     * first call they see 0.0.
     */
    private var currentZoom = 0.0
    /**
     * The pickup marker picked by the user or by the nearest search. findClientAddressForPickup
     * and handleMapProviderResult match it to a ClientAddress by pickupPointId.
     */
    private var selectedMarker: PickupPointMarker? = null
    /**
     * The discount bubble currently highlighted. refreshMarkers dismisses it last and then clears
     * it.
     */
    private var selectedBubble: PickupPointBubble? = null
    private var driverMarker: MapMarker2? = null
    /**
     * Copied from each DetailsViewState. While true, onDepartureAddressReceived also posts an
     * AddressSelectedEvent on the bus.
     */
    private var pinEnabled = false
    /**
     * updatePickupPoints and updateAddressMarkers ignore results until onResume has set this.
     */
    private var isShownInView = false
    /**
     * While true, searchNearestPickupPoint does nothing except clear it, and
     * handleMapProviderResult reselects the chosen marker instead of resolving the default
     * address. It is set by requestPickupUpdate, selectPickupPointById and a successful nearest
     * search.
     */
    private var shouldDelayNearestMarkerSearch = false
    /**
     * One-shot flag read by onLocationReady: when set, the next location reselects selectedMarker
     * instead of searching, and the flag is then cleared.
     */
    private var fromPickupSelection = false
    /**
     * Set by setProvider only when an already non-empty provider changes; onResume consumes it to
     * show the distance once.
     */
    private var providerChanged = false
    /**
     * The running route animation from showRoute, disposed before a new one starts so two
     * animations never draw at once.
     */
    private var annotatePendingAnimationPoint: Disposable? = null
    private var visibleRectangle: VisibleRectangle? = null
    protected open var lastLocation: Location? = null

    /**
     * Empty until the first setProvider call; "google" selects the Google zoom limits, and any
     * other value selects the default ones.
     */
    private var provider = ""
    private var overlay = ""
    /**
     * Receives every loaded pickup point converted to a bubble, while addressMarkers keeps only
     * those with a discount.
     */
    private val pickupBubbles = ArrayList<PickupPointBubble>()
    private val driverMarkers = ArrayList<MapMarker2>()
    private val pickupPointMarkers = ArrayList<PickupPointMarker>()
    private val addressMarkers = ArrayList<PickupPointBubble>()
    /**
     * Lets the first pickup-point load or location, whichever finds the other already present,
     * trigger one nearest-point search.
     */
    private var isFirstLaunch = true
    private var defaultAddressName = ""
    /**
     * Compared against fixed fragment names throughout to switch behaviour; subclasses are
     * expected to set it.
     */
    protected var fragmentName: String = "departureMapFragment"
    protected var clientAddresses = ArrayList<ClientAddress>()
        private set

    open fun onClientAddressSelected(clientAddress: ClientAddress) {
        // Do nothing
    }

    open fun shouldTrackLocation(): Boolean = false

    open fun shouldResetLocation(): Boolean = false

    /**
     * Обработка ухода с фрагмента
     */
    override fun onPause() {
        // Leaving the screen closes any bubbles still open under the refresh timer.
        refreshMarkers()
    }

    /**
     * Возвращение на фрагмент
     */
    override fun onResume() {
        // Allows pickup-point results to update the view from now on.
        isShownInView = true
        viewState.hideProgress()
        val location = lastLocation
        // Shows the distance only after a provider switch, and only if a location has already
        // arrived; the flag is cleared so it shows once.
        if (location != null && providerChanged) {
            providerChanged = false
            viewState.showDistanceBetween(location, locationUseCase.getLastKnownLocation(), currentZoom)
        }
        // таймер обновления карточек адресов
        TimerRegistry.TimerBuilder(7).cancel()

        // Tells bus listeners the map is ready, which lets them send the DetailsViewState events
        // handled in applyMapCustomizing.
        rxBusCommon.post(MapReadyEvent())
    }

    /**
     * Обработка изменения местоположения
     * @param location текущее распознанное местоположение
     * @param visibleRectangle
     */
    override fun onLocationReceived(location: Location, visibleRectangle: VisibleRectangle?) {
        lastLocation = location
        this.visibleRectangle = visibleRectangle
        // Read before the async provider request, so the provider result uses the tracking choice
        // as it stood at the moment this location arrived.
        val shouldTrack = shouldTrackLocation()

        subscribe(
            serviceUseCase.mapProvider,
            { mapProvider -> handleMapProviderResult(mapProvider, shouldTrack) },
            { throwable -> onMapProviderError(throwable) },
        )

        // The one-screen order fragment handles location in onLocationUpdated instead, so both
        // callbacks never run onLocationReady for the same screen type.
        if (fragmentName != "oneScreenOrderCreationFragment") {
            onLocationReady()
        }
    }

    /**
     * Обработка обновления местоположения
     * @param location текущее распознанное местоположение
     * @param visibleRectangle
     */
    override fun onLocationUpdated(location: Location, visibleRectangle: VisibleRectangle?) {
        // The current location is stored in the repository only for subclasses that opt in through
        // shouldTrackLocation.
        if (shouldTrackLocation()) {
            locationUseCase.setCurrentLocation(location)
        }
        // For this fragment, every update, not just the first, refreshes lastLocation and the
        // visible area and reruns the pickup search or selection.
        if (fragmentName == "oneScreenOrderCreationFragment") {
            this.visibleRectangle = visibleRectangle
            lastLocation = location
            onLocationReady()
        }
    }

    /**
     * Очистить текущее местоположение
     */
    override fun onDestroy() {
        super.onDestroy()
        // Subclasses that opt in clear the shared current location on exit and again on first
        // attach, so a stale point does not carry over between screens.
        if (shouldResetLocation()) {
            locationUseCase.setCurrentLocation(null)
        }
    }

    /**
     * First view attach
     */
    override fun onFirstViewAttach() {
        super.onFirstViewAttach()
        if (shouldResetLocation()) {
            locationUseCase.setCurrentLocation(null)
        }
        // Passes false as serviceReady, so this first provider request only sets the provider and
        // never resolves addresses or loads pickup points.
        subscribe(
            serviceUseCase.mapProvider,
            { mapProvider -> handleMapProviderResult(mapProvider, false) },
            { throwable -> onMapProviderError(throwable) },
        )
        // Every DetailsViewState posted on the bus is applied to the map for as long as the
        // presenter's subscriptions live.
        subscribeToEvent(rxBusCommon, DetailsViewState::class.java) { mapCustomizing ->
            applyMapCustomizing(mapCustomizing)
        }
    }


    /**
     * Applies one DetailsViewState to the view in a fixed order: clear, route preview, waypoints
     * and route, centring, padding, loading, zoom, flag, centre marker, drivers, progress, car
     * position and status. Fields left null are skipped. pinEnabled is stored last.
     */
    protected fun applyMapCustomizing(buildConfigDefaultMapCustomizin: DetailsViewState) {
        if (buildConfigDefaultMapCustomizin.clearMap == true) {
            viewState.clearMap()
        }

        // The route preview line is drawn only on the order-processing and history-details
        // screens.
        if (fragmentName == "orderProcessingFragment" ||
            fragmentName == "historyItemDetailsFragment"
        ) {
            var polyline = buildConfigDefaultMapCustomizin.routePoints
            if (!polyline.isNullOrEmpty()) {
                val minPointDistance: Int? = buildConfigDefaultMapCustomizin.routeSplitDistance?.toInt()

                if (minPointDistance != null) {
                    val points = polyline
                    // Each point is compared with the last kept point. Distances are truncated by
                    // toInt. The first and last points are always kept.
                    var lastKept = points.first()
                    // Example with minPointDistance 50: for A, B (30 from A), C (70 from A) and D,
                    // B is dropped, C becomes the new reference, and D stays as the last point.
                    polyline = points.filterIndexed { i, point ->
                        val keep = i == 0 || i == points.size - 1 || DistanceUtils.distance(
                            lastKept.toGoogleLatLng(),
                            point.toGoogleLatLng(),
                        ).toInt() > minPointDistance
                        if (keep) lastKept = point
                        keep
                    }
                }

                viewState.showRoutePreview(
                    polyline,
                    buildConfigDefaultMapCustomizin.previewPadding
                )
            }
        }

        val destinations = buildConfigDefaultMapCustomizin.waypoints

        if (!destinations.isNullOrEmpty()) {
            // draw contour route
            val routePoints = buildConfigDefaultMapCustomizin.routePoints
            if (routePoints == null) {
                showRouteMarkers(destinations)
            } else {
                // With a real route, the first and last waypoint markers snap to the route's ends
                // so they line up with the drawn line. Middle waypoints keep their own positions.
                if (routePoints.size > 1) {
                    for ((i, point) in destinations.withIndex()) {
                        var coordinate = point
                        if (i == 0) {
                            coordinate = routePoints.first()
                        } else if (i == destinations.size - 1) {
                            coordinate = routePoints.last()
                        }
                        viewState.updateRouteItem(i, coordinate)
                    }

                } else {
                    showRouteMarkers(destinations)
                }
            }
            if (buildConfigDefaultMapCustomizin.routeEnabled) {
                // A single waypoint cannot form a route, so it is shown as a location marker
                // instead.
                if (destinations.size > 1) {
                    viewState.showRoute(
                        destinations,
                        buildConfigDefaultMapCustomizin.routePadding,
                    )
                } else {
                    viewState.showLocationMarker(destinations[0].toLocation())
                }
            }
        }

        // Either the map recentres on the last known location or the search UI is shown; one of
        // the two always happens.
        if (buildConfigDefaultMapCustomizin.centerOnLocation) {
            viewState.moveMarkerTo(locationUseCase.getLastKnownLocation())
        } else {
            viewState.showSearch()
        }

        buildConfigDefaultMapCustomizin.mapPadding?.let { padding ->
            viewState.setMapPadding(padding.toFloat())
        }
        viewState.setLoading(buildConfigDefaultMapCustomizin.loading)

        buildConfigDefaultMapCustomizin.zoom?.let {
            viewState.setZoomLevel(it.toFloat())
        }

        buildConfigDefaultMapCustomizin.flagPosition?.let {
            viewState.showOrderStatus(CustomMarker(it, R.drawable.ic_flag))
        }

        buildConfigDefaultMapCustomizin.centerPoint?.let {
            viewState.showLocationMarker(it.toLocation())
        }

        // A non-null driver list, even an empty one, first hides every tracked driver marker and
        // clears the list, then shows each new driver.
        buildConfigDefaultMapCustomizin.drivers?.let { drivers ->
            driverMarkers.forEach {
                viewState.hideAddress(it)
            }
            driverMarkers.clear()
            drivers.forEach { driver ->
                viewState.showRouteOptions(driver, true)
            }
        }

        // true shows progress and false shows the no-drivers state; null leaves both unchanged.
        buildConfigDefaultMapCustomizin.progress?.let {
            if (it) {
                viewState.showProgress()
            } else {
                viewState.showNoDrivers()
            }
        }

        // The car icon is redrawn at the new point, turned toward its direction of travel.
        buildConfigDefaultMapCustomizin.carPosition?.let { point ->
            val driver = driverMarker?.run {
                viewState.hideAddress(this)
                // The heading is recomputed only when DistanceUtils.distance between the old and
                // new position exceeds 10. Smaller moves keep the previous azimuth so the icon
                // does not jitter. Without a prior driverMarker the heading starts at 0.0.
                val azimuth = if (DistanceUtils.distance(
                        point.toGoogleLatLng(),
                        position.toGoogleLatLng(),
                    ) > 10.0
                ) {
                    calculateBearing(point.toGoogleLatLng(), position.toGoogleLatLng())
                } else {
                    azimuth
                }
                Driver(0L, point, azimuth)
            } ?: Driver(0L, point, 0.0)
            viewState.showRouteOptions(driver, false)
        }
        buildConfigDefaultMapCustomizin.orderStatus?.let {
            viewState.updateOrderStatus(it)
        }

        this.pinEnabled = buildConfigDefaultMapCustomizin.pinEnabled
    }

    /**
     * Направление движения автомобиля в градусах в диапазоне [-180, 180)
     */
    private fun calculateBearing(carLatLng: LatLng, carLatLngOld: LatLng): Double {
        // Initial great-circle bearing from carLatLngOld to carLatLng, in degrees clockwise from
        // north. For example, a point due east gives about 90.
        val fromLatitude = Math.toRadians(carLatLngOld.latitude)
        val fromLongitude = Math.toRadians(carLatLngOld.longitude)
        val toLatitude = Math.toRadians(carLatLng.latitude)
        val deltaLongitude = Math.toRadians(carLatLng.longitude) - fromLongitude
        var bearing = Math.toDegrees(
            Math.atan2(
                Math.sin(deltaLongitude) * Math.cos(toLatitude),
                Math.sin(toLatitude) * Math.cos(fromLatitude) -
                    Math.cos(deltaLongitude) * (Math.cos(toLatitude) * Math.sin(fromLatitude)),
            )
        )
        // atan2 can return exactly 180, which falls outside [-180, 180). The formula wraps it:
        // ((180 + 180) % 360 + 360) % 360 - 180 gives -180. Values already in range are left as
        // they are.
        if (!(bearing >= -180.0) || !(bearing < 180.0)) {
            bearing = ((bearing - -180.0) % 360.0 + 360.0) % 360.0 + -180.0
        }
        return bearing
    }

    fun setDefaultAddressName(defaultAddressName: String) {
        this.defaultAddressName = defaultAddressName
    }

    /**
     * Three cases. On the first launch with addresses already loaded, the delay flag is cleared so
     * the search really runs. Without a pending pickup selection, the search runs normally and may
     * still be skipped by its own checks. Otherwise the selection flag is consumed and the chosen
     * marker's bubble is highlighted.
     */
    protected fun onLocationReady() {
        if (isFirstLaunch && clientAddresses.isNotEmpty()) {
            isFirstLaunch = false
            shouldDelayNearestMarkerSearch = false
            searchNearestPickupPoint()
        } else if (!fromPickupSelection) {
            searchNearestPickupPoint()
        } else {
            fromPickupSelection = false
            selectedMarker?.let { selected ->
                selectAddressMarkerForPickup(selected)
            }
        }
    }

    /**
     * The address-picking screens show the user's location dot; all other screens place a location
     * marker.
     */
    protected fun showLocationOnMap(location: Location) {
        when (fragmentName) {
            "addressDepartureFragment", "searchOnMapFragment",
            "addressDestinationFragment",
            -> viewState.showUserLocation(location)
            else -> viewState.showLocationMarker(location)
        }
    }

    fun setDriverMarker(markerDriver: MapMarker2) {
        driverMarker = markerDriver
    }

    fun addDriverMarker(markerDriver: MapMarker2) {
        driverMarkers.add(markerDriver)
    }

    /**
     * Обновить зум
     * @param zoom
     */
    open fun setZoomLevel(zoom: Double) {
        // The zoom is stored before redrawing because both redraw steps read it through the
        // zoom-limit checks.
        currentZoom = zoom

        refreshMarkers()
        redrawPickupPoints()

    }

    /**
     * Makes the next location reselect the chosen marker and keeps the nearest search from
     * replacing that choice.
     */
    open fun requestPickupUpdate() {
        fromPickupSelection = true
        shouldDelayNearestMarkerSearch = true
    }

    /**
     * Выбрать маркер
     * @param pickupPointMarker Маркер
     */
    open fun selectPickupMarker(pickupPointMarker: PickupPointMarker) {
        selectedMarker = pickupPointMarker
        fromPickupSelection = true
    }

    /**
     * Выделить карточку адреса, соответствующую маркеру
     * @param pickupPointMarker Маркер
     */
    open fun selectAddressMarkerForPickup(pickupPointMarker: PickupPointMarker) {
        // A bubble exists only for pickup points with a discount, so markers without one select
        // nothing here.
        val addressMarker = addressMarkers
            .firstOrNull { marker -> marker.clientAddress.pickupPointId == pickupPointMarker.id }
        addressMarker?.let { marker ->
            selectedBubble = marker

            // The bubble is opened only above the marker zoom limit on the address-picking
            // screens.
            if (isAboveMarkerZoomLimit()) {
                viewState.showAlert(marker)
            }
        }
    }

    /**
     * Очистить данные по выбранному месту
     */
    open fun clearSelectedPickupMarker() {
        selectedMarker = null
    }

    /**
     * Выбрать на карте точку посадки и вывести детали
     * @param id Идентификатор точки посадки
     */
    open fun selectPickupPointById(id: String) {
        // Ids are compared as strings because the caller passes a String while marker ids are
        // numeric.
        val pickupPointMarker = pickupPointMarkers
            .find { marker -> marker.id.toString() == id }
        pickupPointMarker?.let { marker ->
            shouldDelayNearestMarkerSearch = true
            addressMarkers.firstOrNull { bubble ->
                bubble.clientAddress.pickupPointId.toString() == id
            }?.let { bubble ->
                selectedBubble = bubble
                // Opens the bubbles and starts the close timer unless one is already running.
                scheduleMarkersRefresh()
            }
            // The order card is shown whenever the marker exists, with or without a matching
            // bubble.
            viewState.showOrderCard(marker)
            return
        }
    }


    /**
     * Постепенно отрисовывает маршрут по точкам,
     * после чего показывает маркеры адресов
     */
    fun showRoute(polyline: Polyline, addressPositionList: List<GeoPoint>) {
        // Larger routes get a shorter per-point delay so the animation time stays bounded. For
        // example, 150 points at 15 ms each take about 2.25 s, and more than 400 points are drawn
        // with no delay.
        val routeSampleStep: Long = when {
            polyline.points.size > 400 -> 0L
            polyline.points.size > 200 -> 5L
            polyline.points.size > 100 -> 15L
            else -> 25L
        }

        annotatePendingAnimationPoint?.dispose()
        viewState.clearRoute()
        annotatePendingAnimationPoint =
            Flowable.fromIterable(polyline.points)
                .concatMap { point ->
                    Flowable.just(point).delay(routeSampleStep, TimeUnit.MILLISECONDS)
                }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnComplete {
                    // Waypoint markers appear only after the whole line has been drawn. Disposing
                    // of an unfinished animation skips them.
                    showRouteMarkers(addressPositionList)
                }
                .subscribe(
                    { point ->
                        viewState.drawRouteSegment(polyline.strokeColor, polyline.strokeWidth, point)
                    },
                    { },
                ).apply {
                    // Also tracked with the presenter's disposables so the animation stops when
                    // they are disposed of.
                    disposables.add(this)
                }
    }

    open fun refreshMarkersOnShow() {
        refreshMarkers()
    }

    override fun onSizeChanged(width: Int, height: Int) {
        // Do nothing
    }

    override fun onMapLocationChanged(location: Location) {
        // Do nothing
    }

    /**
     * Получить данные о соответствующем адресе пользователя
     */
    protected fun findClientAddressForPickup(): ClientAddress? {
        // Returns an address only while a user or nearest-search selection is being held.
        // Otherwise it returns null even if a marker is selected.
        if (shouldDelayNearestMarkerSearch && selectedMarker != null) {
            return clientAddresses.firstOrNull { address ->
                address.pickupPointId == selectedMarker?.id
            }
        }
        return null
    }

    open fun onError(throwable: Throwable) {
        // Do nothing
    }


    /**
     * Поиск ближайшей точки посадки
     * nearestSearchDisabled - не искать ближайшую точку
     */
    private fun searchNearestPickupPoint() {
        // The search runs only when no selection is being held, the zoom is above the service
        // limit on an address-picking screen, and searching is not disabled. A skipped search
        // clears the delay flag so the next one can run.
        if (!shouldDelayNearestMarkerSearch && isAboveServiceZoomLimit() && !nearestSearchDisabled) {
            // A null result from the callable ends the Maybe empty, so no marker gets selected.
            disposables.add(
                Maybe.fromCallable { findNearestPickupPoint() }
                    .subscribeOn(AndroidSchedulers.mainThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                        { marker ->
                            marker?.let { selectPickupPointById(it.id.toString()) }
                        },
                        { throwable -> Timber.e(throwable) },
                    )
            )
            return
        }
        shouldDelayNearestMarkerSearch = false
    }


    /**
     * Replaces the current screen with the fail screen and then gives subclasses the error through
     * onError.
     */
    internal fun showFailScreen(throwable: Throwable) {
        val pickupData =
            FailScreenData("departureMapFragment", null, null, null, false)
        router.replaceScreen(FailScreen(pickupData))
        onError(throwable)
    }

    /**
     * A failed provider lookup falls back to "osm".
     */
    internal fun onMapProviderError(throwable: Throwable) {
        setProvider("osm")
        Timber.e(throwable)
    }

    /**
     * A resolved address selects it and switches to the default overlay. A null address switches
     * to the no-service-zone overlay.
     */
    internal fun onDepartureAddressReceived(address: Address2?) {
        if (address != null) {
            setOverlayFragment("default")
            onClientAddressSelected(ClientAddress(address))
            if (pinEnabled) {
                rxBusCommon.post(AddressSelectedEvent(address, 0))
            }
        } else {
            setOverlayFragment("noServiceZoneOverlayFragment")
        }
    }

    /**
     * Acts only while the bubble timer exists. It cancels the timer and, above the marker zoom
     * limit, dismisses every bubble other than the selected one, then the selected one, and then
     * clears the selection. Below the limit, bubbles and the selection are left in place.
     */
    private fun refreshMarkers() {
        if (TimerRegistry.TimerBuilder(7).getTimer() != null) {
            TimerRegistry.TimerBuilder(7).cancel()
            if (isAboveMarkerZoomLimit()) {
                addressMarkers.forEach { bubble ->
                    val bubbleClientId = bubble.clientAddress.pickupPointId
                    val selectedClientId = selectedBubble?.clientAddress?.pickupPointId
                    if (bubbleClientId != selectedClientId) {
                        viewState.dismissAlert(bubble)
                    }
                }
                val marker = selectedBubble ?: return

                viewState.dismissAlert(marker)
                selectedBubble = null
            }
        }
    }

    private fun redrawPickupPoints() {
        // Above the service zoom limit the price cards are hidden; below it they are shown for
        // every pickup marker.
        if (isAboveServiceZoomLimit()) {
            pickupPointMarkers.forEach { marker ->
                viewState.hideCard(marker)
            }
        } else {
            pickupPointMarkers.forEach { marker ->
                viewState.showPriceCard(marker)
            }
        }
    }

    /**
     * Fragment names outside the four listed always give false, so bubbles never open there.
     */
    private fun isAboveMarkerZoomLimit(): Boolean {
        val limitZoomLevel = if (provider == "google") {
            DefaultCoordinates.GOOGLE_MARKER_ZOOM_LIMIT
        } else {
            DefaultCoordinates.MARKER_ZOOM_LIMIT
        }
        // The check is strict, so a zoom exactly equal to the limit counts as below it.
        return currentZoom > limitZoomLevel && (
            fragmentName == "myAddressGeocodingFragment" ||
                fragmentName == "departureMapFragment" ||
                fragmentName == "addressDepartureFragment" ||
                fragmentName == "oneScreenOrderCreationFragment"
            )
    }

    private fun isAboveServiceZoomLimit(): Boolean {
        val limitZoomLevel = if (provider == "google") {
            DefaultCoordinates.GOOGLE_SERVICE_ZOOM_LIMIT
        } else {
            DefaultCoordinates.SERVICE_ZOOM_LIMIT
        }
        return currentZoom > limitZoomLevel && (
            fragmentName == "myAddressGeocodingFragment" ||
                fragmentName == "departureMapFragment" ||
                fragmentName == "addressDepartureFragment" ||
                fragmentName == "oneScreenOrderCreationFragment"
            )
    }

    private fun setProvider(provider: String) {
        // Repeating the current provider does nothing. The first assignment, from an empty value,
        // is not counted as a change.
        if (provider != this.provider) {
            if (this.provider.isNotEmpty()) {
                providerChanged = true
            }

            this.provider = provider
            viewState.showMessage(provider)
        }
    }

    private fun setOverlayFragment(overlay: String) {
        // The view is touched only when the overlay actually changes, so repeated addresses do not
        // hide cards again.
        if (overlay != this.overlay) {
            this.overlay = overlay
            if (overlay == "noServiceZoneOverlayFragment") {
                viewState.hideDriverCard()
            } else {
                viewState.hideLoading()
            }
        }
    }

    private fun showRouteMarkers(destination: List<GeoPoint>) {
        for ((i, latLng) in destination.withIndex()) {
            viewState.updateRouteItem(i, latLng)
        }
    }

    private fun scheduleMarkersRefresh() {
        // While a timer exists this does nothing, so repeated calls neither reopen bubbles nor
        // restart the countdown. When it finishes, the timer calls refreshMarkers to close the
        // bubbles.
        if (TimerRegistry.TimerBuilder(7).getTimer() == null) {
            addressMarkers.forEach { marker ->
                if (isAboveMarkerZoomLimit()) {
                    viewState.showAlert(marker)
                }
            }

            val timer = TimerRegistry.TimerBuilder(7)
            timer.setOnFinish {
                refreshMarkers()
            }
            timer.start()
        }
    }

    private fun loadPickupPoints() {
        // Nothing loads until a location callback has supplied the visible area. Errors from the
        // search are ignored.
        visibleRectangle?.let { area ->
            subscribe(
                myAddressesUseCase.searchAddresses(area),
                { pickupPointsInfo ->
                    updatePickupPoints(pickupPointsInfo)
                    // Pickup markers are updated before address bubbles, and both use the same
                    // result list.
                    updateAddressMarkers(pickupPointsInfo)
                },
                { },
            )
        }
    }


    /**
     * @return ближайший маркер из pickupPointMarkers
     */
    private fun findNearestPickupPoint(): PickupPointMarker? {
        // Map keyed by distance: two markers at exactly the same distance keep only the last one.
        val nearestPoints = hashMapOf<Float, PickupPointMarker>()
        var nearestMarker: PickupPointMarker? = null
        val lastLocation = lastLocation

        // Without a known location there is nothing to measure from, so no marker is returned.
        if (lastLocation == null) {
            return nearestMarker
        }


        pickupPointMarkers.forEach { pickupPointMarker ->
            pickupPointMarker.position?.toLocation()?.let { markerLocation ->
                val distance = lastLocation.distanceTo(markerLocation)

                // Only markers within NEAREST_PICKUP_DISTANCE take part. Markers without a
                // position are skipped.
                if (distance <= DefaultCoordinates.NEAREST_PICKUP_DISTANCE.toFloat()) {
                    nearestPoints[distance] = pickupPointMarker
                }
            }
        }
        if (nearestPoints.isNotEmpty()) {
            val minDistance = nearestPoints.keys.minOrNull()
            minDistance?.let {
                val marker = nearestPoints[it]
                marker?.let { found ->
                    shouldDelayNearestMarkerSearch = true
                    nearestMarker = found
                }
            }
        }
        return nearestMarker
    }


    private fun updateAddressMarkers(addresses: List<PickupPointInfo>) {
        if (isShownInView) {
            // pickupBubbles receives every point, while the loop below keeps only discounted
            // points in addressMarkers.
            val offerOutputs = addresses.map { it.toCurrencyAmount(serviceUseCase.serviceName) }
            pickupBubbles.clear()
            pickupBubbles.addAll(offerOutputs)
            // Old notifications are hidden before the list is cleared so none stays on the map
            // untracked.
            addressMarkers.forEach { marker ->
                viewState.hideNotification(marker)
            }
            addressMarkers.clear()

            // Points with a null discount get no bubble and cannot be selected through
            // selectAddressMarkerForPickup.
            addresses.forEach { address ->
                if (address.discount != null) {
                    val offer = address.toCurrencyAmount(serviceUseCase.serviceName)
                        .also { addressMarkers.add(it) }
                    viewState.showNotification(offer)
                }
            }

            // After rebuilding, the cards are redrawn for the current zoom and the new bubbles are
            // opened under the timer.
            redrawPickupPoints()
            scheduleMarkersRefresh()
        }
    }

    private fun updatePickupPoints(pickupPointsInfo: List<PickupPointInfo>) {
        if (isShownInView) {
            val primaryAddresses = pickupPointsInfo.map { it.address }
            // clientAddresses is replaced wholesale, so later lookups by pickupPointId see only
            // the latest area.
            clientAddresses.clear()
            clientAddresses.addAll(primaryAddresses)
            pickupPointsInfo.forEach { pickupPointInfo ->
                // Создать маркер, если для данного адреса его ещё нет
                val isMarkerExist = pickupPointMarkers.any { marker ->
                    marker.id == pickupPointInfo.address.pickupPointId
                }

                // Existing markers are kept as they are. New ones are created only for addresses
                // with a pickupPointId. A null discount colour leaves the tint null.
                if (!isMarkerExist) {
                    val clientAddress = pickupPointInfo.address
                    val serviceClass = pickupPointInfo.discount
                    val address = clientAddress.address

                    val marker = clientAddress.pickupPointId?.let { pickupId ->
                        PickupPointMarker(
                            pickupId.toLong(),
                            R.drawable.ic_pickup_point,
                            serviceClass?.color?.let { Color.parseColor(it) },
                            address.position,
                        )
                    }
                    marker?.let {
                        pickupPointMarkers.add(it)
                        viewState.showDriverInfo(it)
                    }
                }

            }
            // Markers whose id no longer appears in the result are removed through the iterator,
            // avoiding concurrent modification, and passed to the view.
            val orderProcessingIterator = pickupPointMarkers.iterator()

            while (orderProcessingIterator.hasNext()) {
                val marker = orderProcessingIterator.next()
                val match = pickupPointsInfo.anyMatch { pickupPointInfo ->
                    pickupPointInfo.address.pickupPointId == marker.id
                }
                if (!match) {
                    orderProcessingIterator.remove()
                    viewState.showDriverCard(marker)
                }
            }

            redrawPickupPoints()

            // If the location arrived before these points, this first load runs the nearest search
            // once.
            if (isFirstLaunch && lastLocation != null) {
                isFirstLaunch = false
                shouldDelayNearestMarkerSearch = false
                searchNearestPickupPoint()
            }
        }
    }


    /**
     * "yandex" is mapped to "osm"; any other value is stored as it is. Then, when serviceReady is
     * true, either the held selection is reapplied, or the default address is resolved and the
     * pickup points are loaded.
     */
    internal fun handleMapProviderResult(result: String, serviceReady: Boolean) {
        if (result == "yandex") {
            setProvider("osm")
            viewState.hideOrderCard()
        } else {
            setProvider(result)
            viewState.hideRoute()
        }

        if (serviceReady) {
            // With a held selection the address is not resolved again. If no client address
            // matches the selected marker, the method returns without doing anything else.
            if (shouldDelayNearestMarkerSearch && selectedMarker != null) {
                val clientAddress = clientAddresses.firstOrNull { address ->
                    address.pickupPointId == selectedMarker?.id
                } ?: return
                onClientAddressSelected(clientAddress)
                scheduleMarkersRefresh()
                return
            }
            // On the geocoding screen the pickup points load at once. Other screens wait until the
            // address request ends, whether it succeeds, fails or is disposed of.
            if (fragmentName == "myAddressGeocodingFragment") {
                loadPickupPoints()
            }
            departureAddressDisposable?.dispose()
            val disposable = subscribeSingle(
                locationUseCase.resolveDefaultAddress(defaultAddressName)
                    .doFinally {
                        if (fragmentName != "myAddressGeocodingFragment") {
                            loadPickupPoints()
                        }
                    },
                { address -> onDepartureAddressReceived(address) },
                { throwable -> showFailScreen(throwable) },
            )
            disposables.add(disposable)
            departureAddressDisposable = disposable
        }
    }
}
