/*
 * Drives a single-screen taxi order form on a map, holding local copies of the draft's address
 * list (orderUseCase.tariffs) and of the last estimated route. It redraws the map only when either
 * copy stops matching its source. Address picks, bus events and location fixes write into the
 * OrderDraft. selectAddress and resetOrder then resubscribe to the service state, whose "service"
 * state picks a tariff and loads an estimate and the service strip. onRouteEstimated stores the
 * estimate token, restarts a countdown that reloads drivers, and selects the tariff. attachView
 * refreshes the isAuthorized and isGuest flags from ProfileStore first, and the order button,
 * payment and orders-list paths all branch on them.
 */
package com.gartebex.ui.main.oneScreenOrderCreation

import android.location.Location
import bus.AddressSelectedEvent
import bus.OrderResetEvent
import bus.PaymentRequiredEvent
import bus.RxBus
import com.gartebex.CapabilityType
import com.gartebex.ui.common.map.MapPresenter
import com.gartebex.ui.navigation.AddressDepartureScreen
import com.gartebex.ui.navigation.AddressDestinationScreen
import com.gartebex.ui.navigation.AddressDetailsEditScreen
import com.gartebex.ui.navigation.AgreementScreen
import com.gartebex.ui.navigation.DestinationAddressesScreen
import com.gartebex.ui.navigation.FailScreen
import com.gartebex.ui.navigation.FailScreenData
import com.gartebex.ui.navigation.GeocodingScreenData
import com.gartebex.ui.navigation.OrderProcessingScreen
import com.gartebex.ui.navigation.OrdersListScreen
import com.gartebex.ui.navigation.PaymentSelectionScreen
import com.gartebex.ui.navigation.RangeOptionsScreen
import com.gartebex.ui.navigation.ReplenishmentSelectionScreen
import com.gartebex.ui.navigation.TimePickerScreen
import app.ui.extensions.parseApiError
import app.location.LocationFix
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.kotlin.addTo
import io.reactivex.rxjava3.schedulers.Schedulers
import app.data.mapper.ApiModels
import app.data.mapper.parsePaymentMethod
import app.data.mapper.toLocation
import app.data.mapper.toSavedLabel as toPaymentRecord
import app.model2.Address2
import app.model2.AccountBalance
import app.model2.ClientAddress
import app.model2.EstimationOrder
import app.model2.GeoPoint
import app.model2.PickupPointMarker
import app.model2.PoolingMode
import app.model2.Section
import app.model2.Tariff
import app.model2.VisibleRectangle
import moxy.InjectViewState
import app.ui.order.OrderCreationView
import ui.pin.PinState
import app.mapping.AddressRepository
import app.mapping.CustomerRepository
import ru.terrakok.cicerone.Router
import timber.log.Timber
import app.mapsupport.TimerRegistry
import app.api.BalanceApi
import app.api.BaseApi
import app.api.FavoritesApi
import app.api.LoyaltyApi
import app.api.OrderApi
import app.api.OrderDraft
import app.api.ProfileStore
import app.api.ServiceUseCase
import java.math.BigDecimal
import java.util.ArrayList

/**
 * Moxy presenter whose permissionUseCase and payInfoUseCase share the type CustomerRepository;
 * myAddressesUseCase is only handed to MapPresenter.
 */
@InjectViewState
class OneScreenOrderCreationPresenter(
    private val rxBus: RxBus,
    private val orderUseCase: OrderDraft,
    private val permissionUseCase: CustomerRepository,
    private val profileUseCase: ProfileStore,
    private val loyaltyProgramUseCase: LoyaltyApi,
    private val payInfoUseCase: CustomerRepository,
    private val router: Router,
    private val serviceUseCase: ServiceUseCase,
    private val locationUseCase: AddressRepository,
    private val estimationsUseCase: BalanceApi,
    private val orderProcessingUseCase: OrderApi,
    private val driversUseCase: BaseApi,
    myAddressesUseCase: FavoritesApi
) : MapPresenter<OrderCreationView>(myAddressesUseCase, serviceUseCase, locationUseCase, rxBus, router) {
    /**
     * Snapshot of the draft's address list. refreshView replaces it only when coordinates differ,
     * and onStart empties it so the next refreshView always copies and redraws. Its emptiness is
     * read throughout as "no destination chosen yet".
     */
    private val addresses = ArrayList<Address2>()
    /**
     * Route from the latest onRouteEstimated; it is replaced only when the new route differs point
     * by point.
     */
    private val routePoints = ArrayList<GeoPoint>()
    override fun shouldTrackLocation(): Boolean = true
    /**
     * Blocks a second createOrder while one is pending; both result callbacks reset it.
     */
    private var orderInProgress = false
    /**
     * Set by checkPermissions; the next location update consumes it and switches on
     * useCurrentLocation.
     */
    private var pendingLocationRequest = false
    /**
     * Lets refreshOnShow centre on the last known location only the first time it runs.
     */
    private var initialLocationPending = true
    /**
     * False until the first onStart and never reset here, so only later attachView calls reload
     * drivers.
     */
    private var shouldRefreshEstimate = false
    /**
     * Starts true and is set true again in onPause; onStart and onLocationReceived clear it, and
     * onOrderStateChanged reveals the map only while it is false.
     */
    private var locationCentered = true
    /**
     * While true, refreshRouteView moves the marker to the last known location instead of drawing
     * the route; only clearUseCurrentLocation clears it.
     */
    private var useCurrentLocation = false
    /**
     * Lets onClientAddressSelected hand an address to selectAddress once per resume; onPause
     * resets it and refreshView sets it.
     */
    private var departureSet = false
    /**
     * selectTariff does its work only when the id differs from this one.
     */
    private var selectedTariffId: Long? = null
    /**
     * Bottom sheet offset; half of it becomes map padding, and it also drives the zoom level.
     */
    private var sheetOffset = 0f
    override fun shouldResetLocation(): Boolean = true
    /**
     * Nothing here resets this flag, so the personal account fetch in onOrderButtonClick runs at
     * most once per presenter.
     */
    private var paymentCheckStarted = false
    private var isGuest = false
    private var isAuthorized = false
    /**
     * Bonus balance checked in onOrderButtonClick; when null, the bonus check fails.
     */
    private var bonusInfo: AccountBalance? = null
    /**
     * Only the newest estimate request is kept; loadEstimate disposes the older one.
     */
    private var estimateDisposable: Disposable? = null
    /**
     * Only one service-state subscription is live; subscribeOrderState disposes the previous one.
     */
    private var stateSubscription: Disposable? = null

    /**
     * Draws only when both lists hold data. With no addresses, it clears the route and shows cars
     * again. With addresses but no route points, it leaves the map as it is.
     */
    private fun refreshRouteView(
        addresses: List<Address2>,
        routePoints: List<GeoPoint>
    ) {
        if (addresses.isNotEmpty() && routePoints.isNotEmpty()) {
            (viewState as OrderCreationView).clearMap()
            val orderAddresses = orderUseCase.tariffs
            (viewState as OrderCreationView).setZoomLevel(sheetOffset)
            when {
                // Route known: the markers are the route's first point (if the first address has a
                // position), then the middle addresses' own positions, then the route's last
                // point. For addresses A, B, C and route r0..r9 this gives [r0, B, r9].
                this.routePoints.isNotEmpty() && orderAddresses.isNotEmpty() -> {
                    val geoPoints = ArrayList<GeoPoint>()

                    // the route ends stand in for the first and the last address
                    val first = orderAddresses.first()
                    first.position?.let { geoPoints.add(this.routePoints.first()) }

                    // Drops every address equal to the last one, not only the final element, so
                    // stops equal to it vanish too; the route start point stands in for the first.
                    val middlePoints = orderAddresses.drop(1).filter { it != orderAddresses.last() }
                    for (point in middlePoints) {
                        point.position?.let { geoPoints.add(it) }
                    }

                    val last = orderAddresses.last()
                    last.position?.let { geoPoints.add(this.routePoints.last()) }

                    (viewState as OrderCreationView).showTariffOptions(this.routePoints, geoPoints)
                    if (useCurrentLocation) {
                        val lastLocation = locationUseCase.getLastKnownLocation()
                        (viewState as OrderCreationView).moveMarkerTo(lastLocation)
                    } else {
                        (viewState as OrderCreationView).showRoute(this.routePoints, sheetOffset)
                    }
                }
                // No route yet: only the first address is marked, through an android Location
                // built from its coordinates.
                orderAddresses.isNotEmpty() -> {
                    orderAddresses.first().position?.let { position ->
                        val location = Location("firstAddressLocation").apply {
                            latitude = position.latitude
                            longitude = position.longitude
                        }
                        if (useCurrentLocation) {
                            val lastLocation = locationUseCase.getLastKnownLocation()
                            (viewState as OrderCreationView).moveMarkerTo(lastLocation)
                        } else {
                            (viewState as OrderCreationView).showLocationMarker(location)
                        }
                    }
                }
            }
        } else if (addresses.isEmpty()) {
            // Re-enables the nearest-driver search that onClientAddressSelected turns off once a
            // destination exists.
            nearestSearchDisabled = false
            (viewState as OrderCreationView).showCars()
            (viewState as OrderCreationView).clearRoute()
        }
    }
    private var ordersListMode = false
    private var pendingAddress: ClientAddress? = null

    /**
     * Starts the draft, then feeds main-thread location updates into onLocationUpdate. An
     * AddressSelectedEvent stores its address in pendingAddress, so the next selectAddress uses it
     * instead of its own argument. All subscriptions are tied to disposables.
     */
    override fun onFirstViewAttach() {
        super.onFirstViewAttach()
        orderUseCase.startOrder()
        locationUseCase.getLocationStream()
            .ofType(LocationFix.LocationUpdateEvent::class.java)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { onLocationUpdate(it) }
            .addTo(disposables)
        subscribeToEvent(rxBus, AddressSelectedEvent::class.java) { event ->
            pendingAddress = event.clientAddress
            val location = event.clientAddress.address.position
            location?.let {
                val listLocation = it.toLocation()
                (viewState as OrderCreationView).showLocationMarker(listLocation)
                showLocationOnMap(listLocation)
            }
        }
        subscribeToEvent(rxBus, PaymentRequiredEvent::class.java) {
            (viewState as OrderCreationView).resetForm()
        }
    }

    /**
     * The first fix refreshes the buttons and the marker. A pending request from checkPermissions
     * turns on current-location mode once. With an active order, it recentres and then switches
     * location off.
     */
    private fun onLocationUpdate(locationUpdate: LocationFix.LocationUpdateEvent) {
        if (locationUpdate.isFirst) {
            updateButtonsVisibility()
            updateLocationViews()
        }
        if (pendingLocationRequest) {
            useCurrentLocation = true
            updateLocationViews()
            pendingLocationRequest = false
        }
        (viewState as OrderCreationView).moveMarkerTo(locationUpdate.location)
        if (permissionUseCase.hasActiveOrder()) {
            updateLocationViews()
            permissionUseCase.setLocationEnabled(false)
        }
    }

    /**
     * Shows and moves the marker to the last known location, then updates the buttons.
     */
    fun updateLocationViews() {
        val location = locationUseCase.getLastKnownLocation()
        (viewState as OrderCreationView).showLocationMarker(location)
        (viewState as OrderCreationView).moveMarkerTo(location)
        updateButtonsVisibility()
    }

    fun openRangeOptions() {
        router.navigateTo(RangeOptionsScreen())
    }

    fun clearOrder() {
        orderUseCase.clearAddresses()
        (viewState as OrderCreationView).setMyLocationEnabled(false)
        (viewState as OrderCreationView).showToOrder()
        (viewState as OrderCreationView).hideOrderTimeDelay()
    }
    private var orderType: PoolingMode? = null

    fun openDepartureAddress(selectedAddress: String) {
        GeocodingScreenData("addressDepartureFragment", currentAddressPosition = 0, selectedAddress = selectedAddress).let {
            router.navigateTo(AddressDepartureScreen(it))
        }
    }

    /**
     * Online and not demo: location is enabled, a location request is pending and the order button
     * is shown. Offline: location is enabled and retry is shown. Online in demo mode: neither
     * changes.
     */
    fun checkPermissions() {
        if (!permissionUseCase.isOnlineMode() || !permissionUseCase.isDemoMode()) {
            permissionUseCase.setLocationEnabled(true)
            pendingLocationRequest = true
        }
        if (!permissionUseCase.isDemoMode() && permissionUseCase.isOnlineMode()) {
            (viewState as OrderCreationView).showOrderButton()
        } else if (!permissionUseCase.isOnlineMode()) {
            (viewState as OrderCreationView).showRetry()
        }
    }

    /**
     * With a destination, it disables nearest search and loads drivers when the draft's departure
     * has a position. Without a destination, the first call since resume goes to selectAddress.
     * Later calls hide the pin and reload the estimate for the id of getPaymentMethod().
     */
    override fun onClientAddressSelected(clientAddress: ClientAddress) {
        if (addresses.isNotEmpty()) {
            nearestSearchDisabled = true
            (viewState as OrderCreationView).showEmpty()
            val departure = orderUseCase.fromAddress
            if (departure != null) {
                if (departure.address?.position != null) {
                    loadDrivers()
                }
            }
        } else if (!departureSet) {
            departureSet = true
            selectAddress(clientAddress)
        } else {
            (viewState as OrderCreationView).showErrorInfo(PinState.Hidden)
            orderUseCase.getPaymentMethod()?.let { loadEstimate(it.id) }
        }
    }

    /**
     * Saves the estimate token on the draft, restarts the countdown, shows the description and
     * distance, replaces the route only if it changed, then selects the tariff.
     */
    fun onRouteEstimated(
        tariff: Tariff,
        estimateOrder: EstimationOrder,
        route: List<GeoPoint>,
        distance: Double?
    ) {
        orderUseCase.setNote(estimateOrder.estimationToken)
        // Only one estimate countdown runs: a running one is cancelled first. With tokenTTLSeconds 60
        // the drivers reload after 59 seconds.
        estimateOrder.tokenTTLSeconds?.let { seconds ->
            // 6 identifies the estimate countdown
            if (TimerRegistry.TimerBuilder(6).getTimer() != null) {
                TimerRegistry.TimerBuilder(6).cancel()
            }
            val countdown = TimerRegistry.TimerBuilder(6)
            countdown.setOnFinish { loadDrivers() }
            countdown.setDuration(seconds - 1)
            countdown.start()
        }
        val description = tariff.description
        val tariffDescription = if (description != null && description.isNotEmpty()) {
            // A 40-character description becomes its first 26 characters with the edges trimmed; a
            // null or empty one passes null.
            description.take(26).trim()
        } else {
            null
        }
        (viewState as OrderCreationView).showComment(tariffDescription)
        if (distance != null && distance > 0.0) {
            // Metres to kilometres with one decimal in the default locale, so 12345.0 becomes
            // "12.3".
            val kilometers = String.format("%.1f", distance / 1000)
            (viewState as OrderCreationView).showStatus(kilometers)
        }
        // Exact coordinate comparison. An empty stored route never counts as equal, so the first
        // estimate always redraws.
        val isRouteEqual = routePoints.size == route.size &&
                routePoints.isNotEmpty() &&
                routePoints.indices.all {
                    routePoints[it].latitude == route[it].latitude &&
                            routePoints[it].longitude == route[it].longitude
                }
        if (!isRouteEqual) {
            routePoints.clear()
            routePoints.addAll(route)
            refreshRouteView(addresses, routePoints)
        }
        // selectTariff acts only when this id differs from the stored one.
        selectTariff(tariff.id)
    }

    /**
     * Only with a destination: selects the first client address whose pickupPointId equals the
     * marker id. It shows the draft's client id when there is one, and stops after the first match
     * either way.
     */
    override fun selectPickupMarker(pickupPointMarker: PickupPointMarker) {
        super.selectPickupMarker(pickupPointMarker)
        if (addresses.isNotEmpty()) {
            for (address in clientAddresses) {
                val uid = pickupPointMarker.id
                val addressGuid = address.pickupPointId
                if (addressGuid == null || uid != addressGuid) {
                    continue
                }
                selectAddress(address)
                val orderId = orderUseCase.getClientId() ?: return
                (viewState as OrderCreationView).showOrderId(orderId.toLong())
                return
            }
        }
    }

    fun openPaymentOrAgreement() {
        if (isAuthorized || isGuest) {
            router.navigateTo(PaymentSelectionScreen())
        } else {
            router.navigateTo(AgreementScreen("oneScreenOrderCreationFragment"))
        }
    }

    fun openDepartureAgreement() {
        router.navigateTo(AgreementScreen("departureMapFragment"))
    }

    fun showTariffs(orderId: Int) {
        (serviceUseCase.getTariffs() ?: return).let { tariffs ->
            (viewState as OrderCreationView).updateServices(tariffs, orderId)
        }
    }

    /**
     * The duration is set before updateOrderSummary so the summary reads it; the cleared hint may
     * be refilled there with the service count. The estimate and drivers then reload for the new
     * id.
     */
    fun selectTariff(tariffId: Long) {
        if (selectedTariffId == null || selectedTariffId != tariffId) {
            selectedTariffId = tariffId
            (viewState as OrderCreationView).showHint("")
            orderUseCase.setOrderDuration(tariffId)
            updateOrderSummary()
            loadEstimate(tariffId)
            loadDrivers()
        }
    }

    fun openTimePicker() {
        router.navigateTo(TimePickerScreen())
    }

    /**
     * The offset only grows until scrolling starts. From 0, an offset of 300 sets padding 150; a
     * later 200 without scrolling is ignored.
     */
    fun setSheetOffset(offset: Float, hasStartedScrolling: Boolean) {
        if (sheetOffset < offset || hasStartedScrolling) {
            sheetOffset = offset
            (viewState as OrderCreationView).setMapPadding(sheetOffset / 2)
            (viewState as OrderCreationView).setZoomLevel(sheetOffset)
        }
    }

    /**
     * pendingAddress wins over the argument and is consumed here. The pickupPointId check reads
     * the argument, while the current-location position is written onto the chosen address. The
     * choice then goes to the draft via setToAddress, is shown, and the state subscription
     * restarts.
     */
    fun selectAddress(selectedAddress: ClientAddress) {
        (pendingAddress ?: selectedAddress).let {
            pendingAddress = null
            if (selectedAddress.pickupPointId == null) {
                val currentLocation = locationUseCase.getCurrentLocation()
                it.address.position = GeoPoint(currentLocation.latitude, currentLocation.longitude)
            }
            orderUseCase.setToAddress(it)
            (viewState as OrderCreationView).showAddress(it, orderUseCase.isFixedPrice())
            subscribeOrderState()
        }
    }

    /**
     * Puts a cash account record back as the cost range, announces the reset on the bus, drops the
     * saved service and restarts the state subscription.
     */
    fun resetOrder() {
        orderUseCase.setCostRange(ApiModels.CashAccount().toPaymentRecord())
        rxBus.post(OrderResetEvent())
        serviceUseCase.clearSavedService()
        subscribeOrderState()
        (viewState as OrderCreationView).setListener(ApiModels.CashAccount())
    }

    fun updateOrderTariff(id: Long) {
        orderUseCase.setOrderDuration(id)
        updateOrderSummary()
    }

    /**
     * The flags and fragmentName are set before super.attachView. For authorized users, the
     * loyalty profile loads only when there is no destination, the payment type is not
     * "contractor" and the balance type is not "none".
     */
    override fun attachView(view: OrderCreationView) {
        isAuthorized = profileUseCase.isVerified()
        isGuest = profileUseCase.isSubscribed()
        fragmentName = "oneScreenOrderCreationFragment"
        super.attachView(view)
        if (isAuthorized) {
            val paymentMethod = orderUseCase.getCostRange().parsePaymentMethod()
            (viewState as OrderCreationView).setListener(paymentMethod)
            if (addresses.isEmpty()) {
                val balanceChecked = serviceUseCase.getBalanceType() != "none"
                if (paymentMethod.type != "contractor" && balanceChecked) {
                    subscribe(loyaltyProgramUseCase.getProfile(), { bonusInfo = it }, { Timber.e(it) })
                }
            }
            if (shouldRefreshEstimate) {
                loadDrivers()
            }
        }
        if (orderUseCase.getOrderRequest()!!.value != "0") {
            (viewState as OrderCreationView).setMyLocationEnabled(true)
            orderUseCase.getOrderRequest()!!.run {
                // For a "relative" request the value is added to now in milliseconds: a value of
                // 600000 yields now plus ten minutes as a string; otherwise the value is shown as
                // given.
                val time = if (type == "relative") {
                    (System.currentTimeMillis() + value.toLong()).toString()
                } else {
                    value
                }
                (viewState as OrderCreationView).showPromo(time)
                (viewState as OrderCreationView).showEmptyState()
            }
        }
        if (orderUseCase.tariffs.isEmpty()) {
            (viewState as OrderCreationView).showRoute()
        }
        refreshView()
        // checkAdvancedMode compares against the previous orderType before storing the new one, so
        // the destination screen opens only on a switch into ADVANCED.
        Single.fromCallable { checkAdvancedMode() }
            .subscribeOn(AndroidSchedulers.mainThread())
            .subscribe({ isNeedToOpenDestinationScreen: Boolean ->
                if (isNeedToOpenDestinationScreen) {
                    val data = GeocodingScreenData(
                        "addressDestinationFragment",
                        "oneScreenOrderCreationFragment",
                        true
                    )
                    router.navigateTo(AddressDestinationScreen(data))
                }
            }, { Timber.e(it) })
            .addTo(disposables)
        if (isAuthorized) {
            // Failure still updates the buttons, with ordersListMode left as it was.
            subscribe(orderProcessingUseCase.hasActiveOrders(), { hasOrders ->
                ordersListMode = hasOrders
                updateOrderButtons()
            }, {
                updateOrderButtons()
            })
            if (shouldRefreshEstimate) {
                loadDrivers()
            }
        } else {
            // Without authorization, guests go to orders-list mode and everyone else does not.
            ordersListMode = isGuest
            updateOrderButtons()
        }
        (viewState as OrderCreationView).showPrice(serviceUseCase.serviceName)
    }

    /**
     * Also disposes the base class's departureAddressDisposable.
     */
    override fun detachView(view: OrderCreationView) {
        super.detachView(view)
        departureAddressDisposable?.dispose()
    }

    /**
     * Emptying addresses makes refreshView treat the draft as changed, so the map is always
     * redrawn on start.
     */
    override fun onStart() {
        super.onStart()
        addresses.clear()
        refreshView()
        // Back after the strip showed an estimate: the route may have changed, so the cards are
        // estimated anew.
        if (routePoints.isNotEmpty()) ShowEmptyStateAction(this)()
        // Runs once per presenter: it marks later attaches for a driver reload and centres on the
        // user only if locationCentered is still true.
        if (!shouldRefreshEstimate) {
            shouldRefreshEstimate = true
            if (locationCentered) {
                locationCentered = false
                updateLocationViews()
            }
        }
    }

    /**
     * Restores locationCentered and shows the searching pin; departureSet is cleared so the next
     * resume can select an address again.
     */
    override fun onPause() {
        super.onPause()
        if (!locationCentered) {
            locationCentered = true
            (viewState as OrderCreationView).showErrorInfo(PinState.Searching)
        }
        departureSet = false
    }

    override fun onSizeChanged(
        freeSpace: Int,
        currentSpacePosition: Int
    ) {
        (viewState as OrderCreationView).showTimeSlot(freeSpace, currentSpacePosition)
    }

    /**
     * Without a destination, the base class handles the fix; with one, departureAddressDisposable
     * is disposed instead.
     */
    override fun onLocationReceived(
        location: Location,
        paddedVisibleRectangle: VisibleRectangle?
    ) {
        if (addresses.isEmpty()) {
            super.onLocationReceived(location, paddedVisibleRectangle)
        } else {
            departureAddressDisposable?.dispose()
        }
        if (locationCentered) {
            locationCentered = false
        }
    }

    fun updateButtonsVisibility() {
        // Demo plus online shows the no-internet state; any other combination shows payment.
        if (permissionUseCase.isDemoMode() &&
            permissionUseCase.isOnlineMode()
        ) {
            (viewState as OrderCreationView).showNoInternet()
        } else {
            (viewState as OrderCreationView).showPayment()
        }
    }

    fun clearUseCurrentLocation() {
        useCurrentLocation = false
    }

    /**
     * The first part of getDisplayPair when it is not blank, otherwise the draft comment.
     */
    private fun getAddressText(address: Address2): String {
        return address.getDisplayPair().first.takeIf(String::isNotBlank)
            ?: orderUseCase.comment
    }

    fun getOrdersListMode() = ordersListMode

    fun setOrdersListMode(ordersListMode: Boolean) {
        this.ordersListMode = ordersListMode
    }

    fun setBonusInfo(bonusInfo: AccountBalance) {
        this.bonusInfo = bonusInfo
    }

    fun refreshOnShow() {
        if (initialLocationPending) {
            initialLocationPending = false
            updateLocationViews()
        }
        // Redraws from the current snapshots without comparing them first.
        refreshRouteView(addresses, routePoints)
    }

    /**
     * In list mode the drawer opens; otherwise the router goes back to the orders list.
     */
    fun onOrdersClick() {
        if (ordersListMode) {
            (viewState as OrderCreationView).openDrawer()
        } else router.backTo(OrdersListScreen())
    }

    fun onDepartureEditClick() {
        val departure = orderUseCase.fromAddress
        if (departure != null) {
            router.navigateTo(AddressDetailsEditScreen(clientAddress = departure))
        } else {
            router.navigateTo(AddressDetailsEditScreen())
        }
    }

    /**
     * With at most one address it opens the single destination editor at index size - 1 (0 for one
     * address, -1 for none); more addresses open the list screen. The destination is editable only
     * when orderType is ADVANCED.
     */
    fun onDestinationClick() {
        if (orderUseCase.tariffs.size <= 1) {
            val destinationOrderPosition = orderUseCase.tariffs.size - 1
            val editableDestination = orderType == PoolingMode.ADVANCED
            val geoScreenData =
                GeocodingScreenData(
                    "addressDestinationFragment",
                    "oneScreenOrderCreationFragment",
                    editableDestination,
                    currentAddressPosition = destinationOrderPosition
                )
            router.navigateTo(AddressDestinationScreen(geoScreenData))
        } else {
            router.navigateTo(DestinationAddressesScreen())
        }
        departureAddressDisposable?.dispose()
    }

    /**
     * Guests order at once. Without a destination in ADVANCED mode, the user is prompted to choose
     * one. Authorized users pass the cashback and bonus checks. Everyone else gets the agreement
     * screen.
     */
    fun onOrderButtonClick() {
        when {
            isGuest -> {
                createOrder()
            }
            addresses.isEmpty() && orderType == PoolingMode.ADVANCED -> {
                (viewState as OrderCreationView).showDriverCount(uz.onlinetaxi.client.R.string.choose_address_destination)
            }
            isAuthorized -> {
                if (!paymentCheckStarted && serviceUseCase.isCashbackEnabled == true) {
                    paymentCheckStarted = true
                    // The first click fetches the personal account and re-enters; the flag makes
                    // that second pass skip the fetch.
                    subscribe(payInfoUseCase.getPersonalAccount(), { onOrderButtonClick() }, { Timber.e(it) })
                    return
                }
                val noBalanceCheck = serviceUseCase.getBalanceType() == "none"
                if (orderUseCase.getCostRange().label != "contractor" && !noBalanceCheck) {
                    // VOLUNTARY compares reserve with balance; other types compare the first
                    // amount. A reserve of 500 against a balance of 300 gives false, so the price
                    // becomes zero and the order is created.
                    val canPayWithBonuses = bonusInfo?.run {
                        if (type == CapabilityType.VOLUNTARY) {
                            reserve?.let { amount ->
                                amount <= balance
                            } ?: false
                        } else {
                            amounts
                                ?.takeIf { amounts -> amounts.isNotEmpty() }
                                ?.let { it[0] <= balance } ?: false
                        }
                    } ?: false
                    if (canPayWithBonuses) {
                        (viewState as OrderCreationView).showSkeleton()
                    } else {
                        orderUseCase.setPrice(BigDecimal.ZERO)
                        createOrder()
                    }
                } else {
                    createOrder()
                }
            }
            else -> {
                router.navigateTo(AgreementScreen("oneScreenOrderCreationFragment"))
            }
        }
    }


    /**
     * Subscribes to the draft's order id on the io scheduler and handles the result on the main
     * thread.
     */
    private fun createOrder() {
        if (!orderInProgress) {
            orderInProgress = true
            orderUseCase.observeOrderId()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    ::onOrderCreated,
                    ::onCreateOrderError
                )
                .addTo(disposables)
        }
    }

    /**
     * Clears the draft and route. Non-guests get the orders list as a new root, and the processing
     * screen is pushed on top.
     */
    private fun onOrderCreated(id: Long) {
        orderInProgress = false
        with(orderUseCase) {
            clearDraft()
            clearRoute()
        }
        if (!isGuest) {
            router.newRootScreen(OrdersListScreen())
        }
        router.navigateTo(OrderProcessingScreen(id))
    }

    /**
     * Two specific API codes map to view actions. Anything else, including errors parseApiError
     * cannot read, replaces the screen with the fail screen carrying the exception message.
     */
    private fun onCreateOrderError(e: Throwable) {
        orderInProgress = false
        val error = e.parseApiError()
        if (error != null && error.code == -10070) {
            (viewState as OrderCreationView).resetForm()
        } else if (error != null && error.code == -40195) {
            (viewState as OrderCreationView).showSearch2()
        } else {
            val errorData = FailScreenData(
                "departureMapFragment",
                message = e.message
            )
            router.replaceScreen(FailScreen(errorData))
        }
    }

    fun openDestinationAddressSearch() {
        val geoScreenData = GeocodingScreenData("addressDestinationFragment", "oneScreenOrderCreationFragment")
        router.navigateTo(AddressDestinationScreen(geoScreenData))
    }

    /**
     * setEnabled follows ordersListMode only for authorized users or guests.
     */
    fun updateOrderButtons() {
        (viewState as OrderCreationView).setRefreshing(isAuthorized || isGuest)
        if (isAuthorized || isGuest) {
            (viewState as OrderCreationView).setEnabled(ordersListMode)
        }
    }

    /**
     * The first call finds orderType null and returns false. True needs mode ADVANCED, no draft
     * addresses, a previous mode of SIMPLE, SIMPLE_ADVANCED or ADVANCED_SIMPLE, and a user who is
     * not a guest.
     */
    private fun checkAdvancedMode(): Boolean {
        var isSimpleAdvancedMode = false
        val currentMode = serviceUseCase.getOrderingMode()
        if (currentMode == PoolingMode.ADVANCED) {
            val emptyList =
                orderUseCase.tariffs.isNullOrEmpty()
            isSimpleAdvancedMode = emptyList && (orderType == PoolingMode.SIMPLE ||
                    orderType == PoolingMode.SIMPLE_ADVANCED ||
                    orderType == PoolingMode.ADVANCED_SIMPLE)
        }
        orderType = currentMode
        return isSimpleAdvancedMode && !isGuest
    }

    /**
     * The button is enabled by a non-blank promo code. The hint shows the serviceIds count, blank
     * for 0, and a null list leaves the hint untouched.
     */
    private fun updateOrderSummary() {
        val promo = orderUseCase.getPromoCode()
        (viewState as OrderCreationView).setButtonEnabled(!promo.isNullOrBlank())
        orderUseCase.serviceIds?.size?.let { count ->
            val servicesCount = if (count > 0) {
                count.toString()
            } else {
                ""
            }
            (viewState as OrderCreationView).showHint(servicesCount)
        }
    }

    fun openReplenishment() {
        router.navigateTo(ReplenishmentSelectionScreen())
    }

    /**
     * Works only when the draft has a payment method; drivers reload for the tariff whose id
     * matches it, and the strip shows all tariffs with the passengers.
     */
    fun refreshServices() {
        val tariffs = serviceUseCase.getTariffs() ?: return
        if (orderUseCase.getPaymentMethod() != null) {
            val selectedTariff = tariffs.firstOrNull {
                it.id == orderUseCase.getPaymentMethod()?.id
            }
            if (selectedTariff != null) {
                loadDrivers(selectedTariff.id)
            }
            (viewState as OrderCreationView).showServices(tariffs, orderUseCase.getPassengers())
        }
    }

    private fun refreshView() {
        val orderAddresses: List<Address2> = orderUseCase.tariffs
        if (orderAddresses.isNotEmpty()) {
            (viewState as OrderCreationView).run {
                finishScreen()
                setAccentColor(uz.onlinetaxi.client.R.color.colorTextDark)
                // Addresses "A" and "B" become "A # B"; a single address is shown as is.
                val addressesString = if (orderAddresses.size > 1) {
                    StringBuilder().apply {
                        orderAddresses.forEachIndexed { index, address ->
                            if (index > 0) {
                                append(" # ")
                            }
                            append(getAddressText(address))
                        }
                    }.toString().trim()
                } else {
                    getAddressText(orderAddresses[0])
                }
                // The title comes from the last address's administrative component when it has a
                // name.
                orderAddresses.lastOrNull()?.administrativeComponent?.name?.let { showTitle(it) }
                showError(addressesString, orderAddresses.size)
                if (orderUseCase.isFixedPrice()) {
                    showLoading()
                }
            }
        } else {
            (viewState as OrderCreationView).run {
                hideLoading2()
                hideHint()
                setTitleResource(uz.onlinetaxi.client.R.string.to_vojge)
            }
        }
        orderUseCase.fromAddress?.let { departure ->
            (viewState as OrderCreationView).run {
                // The departure marker shows only without a destination; departureSet stops
                // onClientAddressSelected from selecting a departure again.
                if (addresses.isEmpty()) {
                    departure.address.position?.let {
                        showLocationMarker(it.toLocation())
                    }
                    departureSet = true
                }
                showAddress(departure, orderUseCase.isFixedPrice())
                if (orderUseCase.isFixedPrice()) {
                    showLoading()
                }
            }
        }
        updateOrderSummary()
        with(addresses) {
            val value = orderUseCase.tariffs
            // Compares by coordinates only, so two null positions count as equal.
            val isListEqual = this.size == value.size &&
                    this.isNotEmpty() &&
                    indices.all {
                        val currentPosition = this[it]
                        val otherPosition = value[it]
                        currentPosition.position?.latitude == otherPosition.position?.latitude &&
                                currentPosition.position?.longitude == otherPosition.position?.longitude
                    }
            if (isListEqual.not()) {
                addresses.clear()
                addresses.addAll(orderUseCase.tariffs)
                refreshRouteView(
                    addresses,
                    routePoints
                )
            }
        }
    }

    /**
     * On failure an empty list is shown, so stale summaries are cleared.
     */
    private fun loadDrivers(serviceId: Long? = null) {
        subscribe(
            (driversUseCase as CustomerRepository).getNearestDrivers(serviceId),
            { drivers -> (viewState as OrderCreationView).showTariffSummaries(drivers) },
            { (viewState as OrderCreationView).showTariffSummaries(emptyList()) }
        )
    }

    /**
     * Disposing first means only the latest tariff's result reaches onEstimateLoaded.
     */
    private fun loadEstimate(tariffId: Long) {
        estimateDisposable?.dispose()
        estimateDisposable = observe(
            estimationsUseCase.getTicketCount(tariffId).toObservable(),
            { result: Int -> onEstimateLoaded(result) },
            { t: Throwable -> Timber.e(t) }
        )
    }

    private fun subscribeOrderState() {
        stateSubscription?.dispose()
        stateSubscription = observe(
            serviceUseCase.observeServiceState(),
            { onOrderStateChanged(it) },
            { Timber.e(it) }
        )
    }

    /**
     * "service" picks and estimates a tariff, "stub" shows a label, and "same" hides the pin;
     * other kinds are ignored.
     */
    private fun onOrderStateChanged(state: Section) {
        when (state.kind) {
            "service" -> {
                (viewState as OrderCreationView).run {
                    showConfirmation()
                    openMap()
                    if (!locationCentered) {
                        showErrorInfo(PinState.Hidden)
                        showMap()
                    }
                }
                val servicesSelected = orderUseCase.getPaymentMethod()
                val tariffs = state.items
                // With no selection the first item becomes the tariff; updateOrderTariff leaves
                // selectedTariffId unchanged.
                if (!tariffs.isNullOrEmpty() && servicesSelected == null) {
                    val serviceId: Long = tariffs.first().id
                    updateOrderTariff(serviceId)
                    loadEstimate(serviceId)
                } else if (servicesSelected != null) {
                    loadEstimate(servicesSelected.id)
                }
                // After the first tariff is selected, so the strip shows the tariffs with it.
                refreshServices()
            }

            "stub" -> {
                (viewState as OrderCreationView).run {
                    state.label?.let { setAddressText(it) }
                    showSuccess()
                }
            }

            "same" -> {
                (viewState as OrderCreationView).showErrorInfo(PinState.Hidden)
            }
        }
    }

    /**
     * A "contractor" cost range wins over any result, a result of -1 shows the contractor pin, and
     * any other count is shown as waiting.
     */
    private fun onEstimateLoaded(result: Int) {
        if (orderUseCase.getCostRange().label == "contractor") {
            (viewState as OrderCreationView).showErrorInfo(PinState.Sad)
        } else if (result == -1) {
            (viewState as OrderCreationView).showErrorInfo(PinState.Contractor)
        } else {
            (viewState as OrderCreationView).showErrorInfo(PinState.Waiting(result))
        }
    }
}
