/*
 * Drives a map screen for choosing a departure address. It reacts to lifecycle calls, location
 * fixes and an address-selected bus event, and pushes the results into the view state. When a
 * client address is chosen, its position is overwritten with the repository's current location and
 * it may be stored in the order draft. A formatted label is then shown, and a fetched Section's
 * kind decides which view calls run and whether a new order is set up with the first tariff. The
 * flags isStarted, isInactive, isRegistered and ordersEmpty are shared between these paths, so the
 * order of onStart, onPause, attachView and location callbacks changes what the view shows.
 */
package com.gartebex.ui.main.departureAddressMapScreen

import android.location.Location
import bus.AddressSelectedEvent
import bus.RxBus
import com.gartebex.ui.common.map.MapPresenter
import com.gartebex.ui.navigation.AddressDepartureScreen
import com.gartebex.ui.navigation.AddressDestinationScreen
import com.gartebex.ui.navigation.AgreementScreen
import com.gartebex.ui.navigation.GeocodingScreenData
import com.gartebex.ui.navigation.OrderCreationScreen
import com.gartebex.ui.navigation.OrdersListScreen
import io.reactivex.rxjava3.internal.functions.Functions
import app.location.LocationFix
import app.mapping.AddressRepository
import app.mapping.CustomerRepository
import app.logging.ErrorLogger
import app.data.mapper.toLocation
import app.address.ui.AddressListView
import app.map.MapScreenView
import app.model2.Address2
import app.model2.AddressLevelItem
import app.model2.ClientAddress
import app.model2.GeoPoint
import app.model2.PoolingMode
import app.model2.SavedAddress
import app.model2.Section
import app.model2.Tariff
import app.model2.VisibleRectangle
import moxy.InjectViewState
import ui.pin.PinState
import ru.terrakok.cicerone.Router
import io.reactivex.rxjava3.kotlin.addTo
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import app.api.BalanceApi
import app.api.BaseApi
import app.api.FavoritesApi
import app.api.OrderApi
import app.api.OrderDraft
import app.api.ProfileStore
import app.api.ServiceUseCase

/**
 * Moxy builds the view state through the provider in the same package, which returns a
 * MapViewState.
 */
@InjectViewState
class DepartureMapPresenter(
    private val locationUseCase: AddressRepository,
    private val serviceUseCase: ServiceUseCase,
    private val driversUseCase: BaseApi,
    private val router: Router,
    private val rxBusCommon: RxBus,
    private val estimationsUseCase: BalanceApi,
    private val profileUseCase: ProfileStore,
    private val orderUseCase: OrderDraft,
    private val permissionUseCase: CustomerRepository,
    private val orderProcessingUseCase: OrderApi,
    private val myAddressesUseCase: FavoritesApi,
) : MapPresenter<AddressListView>(
    myAddressesUseCase = myAddressesUseCase,
    serviceUseCase = serviceUseCase,
    locationUseCase = locationUseCase,
    rxBusCommon = rxBusCommon,
    router = router
) {

    /**
     * Set on the first onStart and never cleared here, so later onStart calls return early.
     * attachView loads addresses only once this is true.
     */
    private var isStarted = false
    /**
     * Set by showCurrentLocation and cleared only by the "same" branch of handleRouteEvent.
     */
    private var isLocationPending = false
    /**
     * Starts true, is cleared by onStart or onLocationReceived, and is set again by onPause. While
     * true, the selection and route handlers skip their loading and content calls.
     */
    private var isInactive = true
    /**
     * Recomputed on every attachView as verified-or-subscribed. It chooses between the save button
     * and the keyboard or empty-state calls.
     */
    private var isRegistered = false
    /**
     * For verified users this is true when the fetched orders list is empty. Otherwise it copies
     * isSubscribed.
     */
    private var ordersEmpty = false
    private var zoomLevel = 0f
    /**
     * Stored by an AddressSelectedEvent and consumed by the next onClientAddressSelected, where it
     * takes precedence over that call's argument.
     */
    private var pendingClientAddress: ClientAddress? = null

    /**
     * Both flags are constant true, so shouldTrackLocation and shouldResetLocation always return
     * true.
     */
    private val centerPinVisible = true
    private val zoomControlsVisible = true

    override fun shouldTrackLocation(): Boolean {
        return centerPinVisible
    }

    override fun onClientAddressSelected(clientAddress: ClientAddress) {
        // Clearing right after reading means a bus-delivered address is used for one selection
        // only.
        val addressToSet = pendingClientAddress ?: clientAddress
        pendingClientAddress = null

        val userCurrentLocation = locationUseCase.getCurrentLocation()
        // The chosen address is mutated in place, so its own position is replaced even when it
        // already had one.
        addressToSet.address.position = GeoPoint(
            latitude = userCurrentLocation.latitude,
            longitude = userCurrentLocation.longitude
        )

        // Null when the draft has no from address, or when its address or position is null. The
        // null case always leads to setToAddress.
        val orderDestinationLocation = orderUseCase.fromAddress
            ?.address
            ?.position
            ?.toLocation()

        // Replace the order address only if none is set or it lies more than 50 m away
        if (orderDestinationLocation == null ||
            orderDestinationLocation.distanceTo(userCurrentLocation) > 50f
        ) {
            // For example, a draft point 30 m from the current location keeps the draft, while one
            // 120 m away is replaced.
            orderUseCase.setToAddress(addressToSet)
        }

        val address: Address2 = addressToSet.address
        val streetData: AddressLevelItem? = address.street
        val houseData: AddressLevelItem? = address.houseNumber

        // Street plus house gives "street, house", for example "Oak St" and "7" give "Oak St, 7".
        // Without both, the alias name is used, and otherwise the address formats itself.
        val formattedAddress: String =
            if (houseData != null && streetData != null) {
                buildString {
                    if (streetData != null) {
                        append(streetData.name)
                    }

                    if (houseData != null) {
                        append(", ${houseData.name}")
                    }
                }
            } else if (address.alias != null) {
                buildString {
                    val alias = address.alias
                    if (alias != null) {
                        append(alias.name)
                    }
                }
            } else {
                address.getFormattedAddress()
            }

        viewState.showMessage3(formattedAddress)

        // The loading indicator is shown only between onStart (or a location change) and onPause.
        if (!isInactive) {
            viewState.showLoading()
        }

        // The Section returned by getPayInfo picks the follow-up in handleRouteEvent. Errors are
        // only logged.
        subscribe(
            serviceUseCase.getPayInfo(),
            onSuccess = { event ->
                handleRouteEvent(event)
            },
            onError = { error ->
                ErrorLogger.log(error)
            }
        )
    }

    /**
     * Only the kinds "same", "stub" and "service" act. Any other kind does nothing.
     */
    private fun handleRouteEvent(event: Section) {
        when (event.kind) {
            "same" -> {
                // The pin is hidden even when the screen is inactive. Only the content calls are
                // gated.
                viewState.showAddressDetails(PinState.Hidden)
                // The footer and the accept button come back after a camera move, as for a new service.
                if (!isInactive) {
                    viewState.showSearchResults()
                    viewState.hideRetry()
                    viewState.showContent()
                }
                loadAddresses()
                if (isLocationPending) {
                    isLocationPending = false
                }
            }

            "stub" -> {
                // Content is hidden whatever the activity state, and an error is shown only when
                // the section carries a label.
                viewState.hideContent()
                event.label?.let {
                    viewState.showError(it)
                }
            }

            "service" -> {
                if (!isInactive) {
                    viewState.showAddressDetails(PinState.Hidden)
                    viewState.showSearchResults()
                    viewState.clearSearch()
                    viewState.hideRetry()
                    viewState.showContent()
                }

                val items = event.items
                // With no tariffs, addresses are still reloaded but no order is prepared and no
                // ticket count is requested.
                if (items.isNullOrEmpty()) {
                    loadAddresses()
                    return
                }

                val availableServices: List<Tariff> = items

                // The first tariff is taken. Its id becomes the order duration and is the key for
                // the ticket-count request.
                val selectedTariff: Tariff = availableServices.first()
                val tariffId: Long = selectedTariff.id

                orderUseCase.createOrder()
                orderUseCase.reloadOrder()
                orderUseCase.clearAddresses()
                orderUseCase.setOrderDuration(tariffId)

                loadAddresses()

                // The count is narrowed to Int and turned into a pin state by handleErrorCode.
                subscribe(
                    estimationsUseCase.getTicketCount(tariffId),
                    onSuccess = {
                        handleErrorCode(it.toInt())
                    },
                    onError = { error ->
                        ErrorLogger.log(error)
                    }
                )
            }
        }
    }

    /**
     * A cost-range label of "contractor" wins regardless of the code and gives Sad. Otherwise -1
     * gives Contractor, and any other value, for example 3, gives Waiting(3).
     */
    private fun handleErrorCode(errorCode: Int) {
        if (orderUseCase.getCostRange().label == "contractor") {
            viewState.showAddressDetails(PinState.Sad)
        } else if (errorCode == -1) {
            viewState.showAddressDetails(PinState.Contractor)
        } else {
            viewState.showAddressDetails(PinState.Waiting(errorCode))
        }
    }

    private fun refreshViewState() {
        updateViewState()
    }

    private fun setOrdersEmpty(empty: Boolean) {
        ordersEmpty = empty
    }

    private fun updateLocation(location: Location) {
        showLocationOnMap(location)
    }

    private fun setPendingClientAddress(address: ClientAddress) {
        pendingClientAddress = address
    }

    /**
     * The refreshing flag mirrors isRegistered. For registered users the button is enabled only
     * when there are no orders. A "stub" service code hides content afterwards, whatever was shown
     * before.
     */
    private fun updateViewState() {
        val isAuthenticated = isRegistered

        viewState.setRefreshing(isAuthenticated)

        if (isAuthenticated) {
            viewState.setButtonEnabled(ordersEmpty)
            viewState.showSaveButton()
        } else {
            viewState.hideSaveButton()
        }

        val serviceCode = serviceUseCase.getServiceCode()

        if (serviceCode == "stub") {
            viewState.hideContent()
        }
    }

    /**
     * Fetches nearest drivers with a null argument. A failure shows an empty list rather than an
     * error.
     */
    private fun loadAddresses() {
        subscribe(
            driversUseCase.getNearestDrivers(null),
            onSuccess = { addresses ->
                viewState.showAddresses(addresses)
            },
            onError = {
                viewState.showAddresses(emptyList())
            }
        )
    }

    override fun shouldResetLocation(): Boolean {
        return zoomControlsVisible
    }

    /**
     * Runs on every attach, so registration state is re-read each time. Verified users fetch
     * favourites and orders, and the view is refreshed whether the orders request succeeds or
     * fails.
     */
    override fun attachView(view: AddressListView) {
        super.attachView(view)

        val isSubscribed = profileUseCase.isSubscribed()
        isRegistered = profileUseCase.isVerified() || isSubscribed

        if (profileUseCase.isVerified()) {
            subscribe(
                myAddressesUseCase.getFavorites(),
                onSuccess = { addresses ->
                    viewState.showMyAddresses(addresses)
                },
                onError = { error ->
                    ErrorLogger.log(error)
                }
            )

            subscribe(
                orderProcessingUseCase.getOrders(),
                onSuccess = { orders ->
                    setOrdersEmpty(orders.isEmpty())
                    refreshViewState()
                },
                onError = { error ->
                    ErrorLogger.log(error)
                    refreshViewState()
                }
            )

            // Addresses load here only if onStart has already run. Otherwise they come later from
            // the route handling.
            if (isStarted) {
                loadAddresses()
            }
        } else {
            // Unverified users have no orders fetched, so the subscription flag stands in for the
            // empty-orders state.
            ordersEmpty = isSubscribed
            updateViewState()
        }
    }

    override fun detachView(view: AddressListView) {
        super.detachView(view)

        // Disposes the base class's departure-address subscription on each detach, in addition to
        // what super does.
        departureAddressDisposable?.dispose()
    }

    override fun onStart() {
        super.onStart()

        // onPause never resets isStarted, so a later onStart returns here.
        if (isStarted) {
            return
        }

        isStarted = true

        // If onLocationReceived has already cleared isInactive, this setup, including showLoading
        // and showCurrentLocation, is skipped.
        if (isInactive) {
            isInactive = false

            if (isRegistered) {
                viewState.showSaveButton()
            } else {
                viewState.hideKeyboard()
            }

            viewState.showLoading()
            viewState.clearSearch()

            // This marks a location request as pending and can end in openMapOrClose closing the
            // screen.
            showCurrentLocation()
        }
    }

    override fun onPause() {
        super.onPause()

        // The guard makes the teardown run once per active period, even if onPause is called
        // repeatedly.
        if (!isInactive) {
            isInactive = true

            if (isRegistered) {
                viewState.hideSaveButton()
            } else {
                viewState.hideEmptyState()
            }

            viewState.hideProgress3()
            viewState.hideContent()
            viewState.showDialog()
            viewState.finishSelection()
            viewState.hideRefreshing()
            viewState.showEmptyState()
            // After teardown the pin shows the searching state until an address is handled again.
            viewState.showAddressDetails(PinState.Searching)
        }
    }

    override fun onSizeChanged(heading: Int, pitch: Int) {
        viewState.showMapPosition(heading, pitch)
    }

    /**
     * Reactivates the screen after onPause but, unlike onStart, does not show loading, clear the
     * search or recentre.
     */
    override fun onLocationReceived(location: Location, mapVisibleRegion: VisibleRectangle?) {
        super.onLocationReceived(location, mapVisibleRegion)

        if (isInactive) {
            isInactive = false

            if (isRegistered) {
                viewState.showSaveButton()
            } else {
                viewState.hideKeyboard()
            }
        }
    }

    /**
     * The map opens only when both demo and online modes are on. Every other combination closes
     * the screen.
     */
    fun openMapOrClose() {
        if (permissionUseCase.isDemoMode() && permissionUseCase.isOnlineMode()) {
            viewState.openMap()
        } else {
            viewState.closeScreen()
        }
    }

    fun isOrdersEmpty(): Boolean = ordersEmpty

    fun proceedToDestination() {
        val serviceList = serviceUseCase.getAddressList()

        serviceList?.takeIf { it.isNotEmpty() }?.let {
            // A null or empty list skips everything.
            val tariffItem = it.first()
            // The first item's id is stored as the order duration, matching how handleRouteEvent
            // uses the first tariff.
            val cab = tariffItem.id

            orderUseCase.setOrderDuration(cab)

            // When no pickup address is found, the draft's existing to address is left unchanged.
            val currentClientAddress = findClientAddressForPickup()

            if (currentClientAddress != null) {
                orderUseCase.setToAddress(currentClientAddress)
            }

            val poolingMode = serviceUseCase.getServiceType()

            // SIMPLE goes straight to order creation. Every other mode opens destination search,
            // which requires a destination only for ADVANCED.
            if (poolingMode == PoolingMode.SIMPLE) {
                router.navigateTo(OrderCreationScreen())
            } else {
                val data = GeocodingScreenData(
                    "addressDestinationFragment",
                    "departureMapFragment",
                    isDestinationAddressRequired = poolingMode == PoolingMode.ADVANCED
                )
                router.navigateTo(AddressDestinationScreen(data))
            }
        }
    }

    /**
     * Unverified users leave the whole chain. Verified users with no orders simply exit, and the
     * rest replace this screen with the orders list.
     */
    fun openOrdersScreen() {
        if (!profileUseCase.isVerified()) {
            router.finishChain()
            return
        }

        if (ordersEmpty) {
            router.exit()
        } else {
            router.replaceScreen(OrdersListScreen())
        }
    }

    /**
     * These subscriptions are made once per presenter, not per attach. Location updates are
     * filtered to update events and handled on the main thread, and stream errors go to RxJava's
     * global error handler.
     */
    override fun onFirstViewAttach() {
        super.onFirstViewAttach()

        locationUseCase.getLocationStream()
            .ofType(LocationFix.LocationUpdateEvent::class.java)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { event -> onLocationUpdate(this, event) },
                Functions.ERROR_CONSUMER,
                Functions.EMPTY_ACTION
            )
            .addTo(disposables)

        // The address is kept as pending for the next selection. The marker and map move only when
        // it has a position.
        subscribeToEvent(rxBusCommon, AddressSelectedEvent::class.java) { event ->
            val address = event.clientAddress

            setPendingClientAddress(address)

            address.address.position?.let { geoPoint ->
                val location = geoPoint.toLocation()
                viewState.showLocationMarker(location)
                updateLocation(location)
            }
        }
    }

    fun openDepartureSearch(selectedAddress: String) {
        val data = GeocodingScreenData(
            "addressDepartureFragment",
            "departureMapFragment",
            isNeedSearchOnMap = false,
            selectedAddress = selectedAddress
        )
        router.navigateTo(AddressDepartureScreen(data))
    }

    fun openDestinationSearch() {
        val data = GeocodingScreenData(
            "addressDestinationFragment",
            "departureMapFragment",
            isDestinationAddressRequired = true
        )
        router.navigateTo(AddressDestinationScreen(data))
    }

    /**
     * Online without demo hides the dialog, and offline shows retry. Online with demo matches
     * neither case, so nothing happens.
     */
    fun checkPermissions() {
        when {
            !permissionUseCase.isDemoMode() && permissionUseCase.isOnlineMode() -> {
                viewState.hideDialog()
                permissionUseCase.setChatEnabled(true)
            }

            !permissionUseCase.isOnlineMode() -> {
                viewState.showRetry()
                permissionUseCase.setChatEnabled(true)
            }
        }
    }

    /**
     * The draft is cleared before the saved address is added, so no earlier addresses survive.
     */
    fun selectSavedAddress(selectedAddress: SavedAddress) {
        val clientAddress = selectedAddress.clientAddress

        orderUseCase.clearDraft()
        orderUseCase.addAddress(clientAddress)

        if (serviceUseCase.getServiceCode() != "stub") {
            // Falls back to the first nearby address. With no from address and no nearby
            // addresses, no to address is set.
            val baseAddress = orderUseCase.fromAddress?.address
                ?: locationUseCase.getNearbyAddresses().firstOrNull()

            if (baseAddress != null) {
                val toAddress = ClientAddress(baseAddress)
                orderUseCase.setToAddress(toAddress)
            }
        }

        // A "stub" service opens departure search with "myAddressFragment" as the source.
        // Otherwise order creation opens directly.
        val screen = if (serviceUseCase.getServiceCode() == "stub") {
            val data = GeocodingScreenData(
                "addressDepartureFragment",
                "myAddressFragment",
                isDestinationAddressRequired = false
            )
            AddressDepartureScreen(data)
        } else {
            OrderCreationScreen("myAddressFragment")
        }

        router.navigateTo(screen)
    }

    /**
     * Besides moving the marker to the last known location, this calls openMapOrClose, so it may
     * close the screen.
     */
    fun showCurrentLocation() {
        isLocationPending = true
        val lastKnownLocation = locationUseCase.getLastKnownLocation()
        viewState.moveMarkerTo(lastKnownLocation)
        viewState.showLocationMarker(lastKnownLocation)
        openMapOrClose()
    }

    fun onOrdersClicked() {
        if (ordersEmpty) {
            viewState.showEmptyMessage()
        } else {
            openOrdersScreen()
        }
    }

    fun openAgreement() {
        router.navigateTo(AgreementScreen("departureMapFragment"))
    }

    /** The footer's height (dp) is the map's bottom padding. */
    fun onFooterHeightChanged(height: Float) {
        viewState.setMapPadding(height)
    }

    /**
     * The zoom is stored before being forwarded, so zoomLevel always holds the last value passed
     * to the view.
     */
    fun onZoomChanged(zoom: Float) {
        zoomLevel = zoom
        viewState.setZoomLevel(zoomLevel)
    }

    companion object {
        /**
         * The first fix recentres through showCurrentLocation. Later fixes only move the marker,
         * unless hasCreditCard is true, in which case they also recentre and disable chat.
         */
        fun onLocationUpdate(
            presenter: DepartureMapPresenter,
            event: LocationFix.LocationUpdateEvent
        ) {
            if (event.isFirst) {
                presenter.showCurrentLocation()
            } else {
                val location = event.location
                presenter.viewState.moveMarkerTo(location)

                if (presenter.permissionUseCase.hasCreditCard()) {
                    presenter.showCurrentLocation()
                    presenter.permissionUseCase.setChatEnabled(false)
                }
            }
        }
    }
}
