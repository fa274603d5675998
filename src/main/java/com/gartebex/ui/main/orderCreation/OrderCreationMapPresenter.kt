/*
 * Drives the order-creation map screen by mirroring the draft held in OrderDraft onto the
 * ItemsView. It keeps local copies of the draft's address list and of the chosen tariff's route,
 * and redraws the map only when either copy changes by coordinates. Picking a tariff stores the
 * estimation token, restarts a timer that calls initOrder, updates the route preview and sets the
 * order duration. onOrderButtonClicked branches on guest, verified and balance state before
 * createOrder subscribes to the draft's order id and navigates onward. attachView reads the
 * profile flags before anything else, while onFirstViewAttach starts the draft and the location
 * stream and records the pooling mode that previousOrderModeCheck compares against.
 */
package com.gartebex.ui.main.orderCreation

import android.location.Location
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
import com.gartebex.ui.navigation.Screens
import com.gartebex.ui.navigation.TimePickerScreen
import app.ui.extensions.isNetworkError
import app.ui.extensions.parseApiError
import app.location.LocationFix
import app.mapping.AddressRepository
import app.mapping.CustomerRepository
import app.mapping.PaymentRepositoryImpl
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.schedulers.Schedulers
import app.data.mapper.ApiModels
import app.data.mapper.parsePaymentMethod
import app.data.mapper.toLocation
import app.data.mapper.toSavedLabel
import app.model2.AccountBalance
import app.model2.Address2
import app.model2.EstimationOrder
import app.model2.GeoPoint
import app.model2.PoolingMode
import app.model2.Section
import app.model2.Tariff
import moxy.InjectViewState
import app.order.map.ItemsView
import ru.terrakok.cicerone.Router
import bus.ClearRouteEvent
import bus.PaymentRequiredEvent
import bus.RxBus
import app.mapsupport.TimerRegistry
import app.api.FavoritesApi
import app.api.LoyaltyApi
import app.api.OrderDraft
import app.api.ProfileStore
import app.api.ServiceUseCase
import uz.onlinetaxi.client.R
import java.math.BigDecimal

@InjectViewState
class OrderCreationMapPresenter(
    rxBusCommon: RxBus,
    orderUseCase: OrderDraft,
    permissionUseCase: CustomerRepository,
    profileUseCase: ProfileStore,
    loyaltyProgramUseCase: LoyaltyApi,
    payInfoUseCase: CustomerRepository,
    router: Router,
    serviceUseCase: ServiceUseCase,
    locationUseCase: AddressRepository,
    myAddressesUseCase: FavoritesApi
) : MapPresenter<ItemsView>(myAddressesUseCase, serviceUseCase, locationUseCase, rxBusCommon, router) {
    /**
     * Constructor parameters are kept in private fields for this class's own methods; several of
     * the same objects are also handed to MapPresenter.
     */
    private val rxBus = rxBusCommon
    private val orderUse = orderUseCase
    private val permissionUse = permissionUseCase
    private val profileUseCase = profileUseCase
    private val loyaltyUseCase = loyaltyProgramUseCase
    private val paymentUseCase = payInfoUseCase
    private val router = router
    private val servicesUseCase = serviceUseCase
    private val locationUse = locationUseCase

    /**
     * Local copy of orderUse.tariffs as last drawn. updateAddressesUi compares it by coordinates
     * with the draft to decide whether the map must be redrawn.
     */
    private val selectedAddresses = mutableListOf<Address2>()
    /**
     * Zero until setMapZoom is called, and reapplied on every preview redraw.
     */
    private var mapZoom: Float = 0.0f
    /**
     * Screen key that goBack returns to. setReturnScreen overrides it, and goBack itself may
     * overwrite it with departureMapFragment.
     */
    private var returnScreen: String = "addressDestinationFragment"

    /**
     * Route points of the last selected tariff. onTariffSelected replaces them only when the size
     * or the coordinates differ.
     */
    private val selectedRoute = mutableListOf<GeoPoint>()

    /**
     * Turned on when a location update arrives while isWaitingLocation is set. While it is on,
     * previews move the marker to the last known device location instead of drawing the address
     * marker or route polyline. resetLocationRequest turns it off.
     */
    private var shouldUseCurrentLocation = false
    /**
     * Armed by checkPaymentPermissions and consumed by the location stream subscriber on the next
     * update.
     */
    private var isWaitingLocation = false

    /**
     * Chooses between three drawings. With no addresses or no route points, only the draft's
     * departure position is drawn. With no stored route or no draft addresses, only a marker at
     * the first draft address is drawn. Otherwise the whole route is drawn. Positions are read
     * from orderUse.tariffs and selectedRoute; the parameters only decide the case by being empty
     * or not.
     */
    private fun updateRoutePreview(addresses: List<Address2>, routePoints: List<GeoPoint>) {
        if (addresses.isEmpty() || routePoints.isEmpty()) {
            val firstAddress = orderUse.fromAddress?.address
            if (firstAddress != null) {
                viewState.clearMap()
                viewState.setZoomLevel(mapZoom)
                // A departure address without a position leaves the map cleared and draws nothing.
                val coordinates = firstAddress.position
                if (coordinates != null) {
                    viewState.showGroups(
                        emptyList(),
                        listOf(coordinates)
                    )
                    // When following the device location, the departure marker is not drawn.
                    if (!shouldUseCurrentLocation) {
                        viewState.showLocationMarker(coordinates.toLocation())
                    }
                }
            }
            return
        }
        viewState.clearMap()
        val tariffs = orderUse.tariffs
        viewState.setZoomLevel(mapZoom)
        if (selectedRoute.isEmpty() || tariffs.isEmpty()) {
            if (tariffs.isEmpty()) return
            val firstAddress = tariffs.first().position
            if (firstAddress != null) {
                // Location is built by hand from the first address's coordinates; the provider
                // string is only a label.
                val location = Location("firstAddressLocation")
                location.latitude = firstAddress.latitude
                location.longitude = firstAddress.longitude
                if (shouldUseCurrentLocation) {
                    val currentLocation = locationUse.getLastKnownLocation()
                    viewState.moveMarkerTo(currentLocation)
                } else {
                    viewState.showLocationMarker(location)
                }
            }
            return
        }
        val routePointList = selectedRoute
        // The route's end points stand in for the first and last address, intermediate stops use their own positions
        val cameraPoints = buildList {
            // For addresses A, B, C with positions and a 40-point route, cameraPoints becomes
            // route[0], B's position and route[39]. With a single address, the route's first and
            // last points are both added. An address without a position adds nothing.
            if (tariffs.first().position != null) add(routePointList.first())
            tariffs.drop(1).filter { it != tariffs.last() }
                .mapNotNull { it.position }
                .forEach { add(it) }
            if (tariffs.last().position != null) add(routePointList.last())
        }
        viewState.showGroups(selectedRoute, cameraPoints)

        // The route polyline is drawn only when not following the device; otherwise the marker
        // moves to the last known location.
        if (!shouldUseCurrentLocation) {
            viewState.showRoute(selectedRoute, mapZoom)
        } else {
            val currentLocation = locationUse.getLastKnownLocation()
            viewState.moveMarkerTo(currentLocation)
        }
    }

    /**
     * Redraws from the stored addresses and route without touching the draft.
     */
    fun refreshRoute() {
        updateRoutePreview(selectedAddresses, selectedRoute)
    }

    /**
     * Stores the token, restarts its expiry timer, shows the hint and price, replaces the stored
     * route if it changed, then passes the tariff id to selectPayment as the order duration.
     */
    fun onTariffSelected(
        tariff: Tariff,
        estimateOrder: EstimationOrder,
        route: List<GeoPoint>,
        currentRoutePrice: Double?
    ) {
        orderUse.setNote(estimateOrder.estimationToken)
        // A TTL of 60 sets the timer to 59, so initOrder runs one unit before the TTL ends. A null
        // TTL leaves any running timer untouched.
        estimateOrder.tokenTTLSeconds?.let { ttl ->
            val duration = ttl.toInt()
            // Restart the timer that expires the estimation token
            if (TimerRegistry.TimerBuilder(6).getTimer() != null) TimerRegistry.TimerBuilder(6).cancel()
            TimerRegistry.TimerBuilder(6).apply {
                setOnFinish { initOrder() }
                setDuration(duration - 1)
            }.start()
        }
        // Empty hints become null. Others are cut to MAX_HINT_LEN characters before trimming, so a
        // 30-character hint keeps its first 26 characters, minus any spaces at the edges.
        val hint = tariff.hint
            ?.takeIf { it.isNotEmpty() }
            ?.take(MAX_HINT_LEN)
            ?.trim()
        viewState.showSnack(hint)
        if (currentRoutePrice != null && currentRoutePrice > 0) {
            // Price is divided by 1000 and shown to one decimal, so 12345.0 becomes "12.3". The
            // decimal separator follows the default locale.
            viewState.showWarning(String.format("%.1f", currentRoutePrice / 1000))
        }

        // Different lengths replace the route at once. Equal lengths fall through to a coordinate
        // comparison, so an unchanged route causes no redraw.
        if (selectedRoute.size != route.size || selectedRoute.isEmpty()) {
            selectedRoute.clear()
            selectedRoute.addAll(route)
            updateRoutePreview(selectedAddresses, selectedRoute)
        } else {
            if (!contentEquals(selectedRoute, route)) {
                selectedRoute.clear()
                selectedRoute.addAll(route)
                updateRoutePreview(selectedAddresses, selectedRoute)
            }
        }
        selectPayment(tariff.id)
    }

    private fun createOrder() {
        // Blocks a second subscription while one is pending; both result handlers clear the flag.
        if (isOrderInProgress) return
        isOrderInProgress = true
        // The request runs on the io scheduler and results return on the main thread, where view
        // and router calls are made. The disposable is kept in disposables.
        val subscription = orderUse.observeOrderId()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ id: Long ->
                onOrderCreated(id)
            }, {
                    t -> onOrderError(t)
            })
        disposables.add(subscription)
    }

    /**
     * Draft and route are cleared before navigating. Non-guests get the orders list as the new
     * root, so going back from processing lands there. Guests only push the processing screen onto
     * the current stack.
     */
    private fun onOrderCreated(id: Long) {
        isOrderInProgress = false
        orderUse.clearDraft()
        orderUse.clearRoute()
        if (!isGuest) {
            router.newRootScreen(OrdersListScreen())
        }
        router.navigateTo(OrderProcessingScreen(id))
    }

    private fun onOrderError(throwable: Throwable) {
        isOrderInProgress = false
        val apiError = throwable.parseApiError()
        // Two API codes keep the user on this screen: -10070 shows retry and -40195 resets the
        // view state. Any other error, including one that does not parse, replaces this screen
        // with the fail screen.
        if (apiError != null && apiError.code == -10070) {
            viewState.showRetry()
        } else if (apiError != null && apiError.code == -40195) {
            viewState.resetState()
        } else {
            val failData = FailScreenData(
                previousScreenKey = "departureMapFragment",
                isNetworkError = throwable.isNetworkError()
            )
            router.replaceScreen(FailScreen(failData))
        }
    }

    private fun updateOrderInfo() {
        // The refresh indicator follows whether the draft has a non-blank promo code. A null
        // serviceIds leaves the options count as it is, and an empty one sets it to an empty
        // string.
        viewState.setRefreshing(!orderUse.getPromoCode().isNullOrBlank())
        orderUse.serviceIds?.size?.let { size ->
            viewState.showOptionsCount(if (size > 0) size.toString() else "")
        }
    }

    private fun getAddressText(address: Address2): String =
        address.getDisplayPair().first.takeIf { !it.isNullOrBlank() } ?: orderUse.comment

    /**
     * Syncs the view with the draft addresses, then redraws the map only if their coordinates
     * changed.
     */
    private fun updateAddressesUi() {
        val addresses = orderUse.tariffs
        if (addresses.isNotEmpty()) {
            viewState.finishScreen()
            viewState.hideEmpty()
            viewState.setStatusColor(R.color.colorTextDark)
            // Texts are joined with " # ", so A and B give "A # B". No separator follows the last
            // text, so trim only strips outer spaces from the texts themselves.
            val addressText = if (addresses.size > 1) {
                buildString {
                    addresses.forEachIndexed { index, address ->
                        append(getAddressText(address))
                        append(if (index != addresses.size - 1) " # " else "")
                    }
                }.trim()
            } else {
                getAddressText(addresses[0])
            }
            // Only the first address's administrative component name is shown, and only when it is
            // present.
            val errorText = addresses.firstOrNull()?.administrativeComponent?.name
            errorText?.let {
                viewState.showError(it)
            }
            viewState.showMessageWithCode(addressText, addresses.size)
            if (orderUse.isFixedPrice()) {
                viewState.hideProgress4()
            }
        } else {
            viewState.showLoading()
            viewState.goBack()
            viewState.showTitleRes(R.string.to_vojge)
        }
        orderUse.fromAddress?.let { current ->
            viewState.updateItem(current, orderUse.isFixedPrice())
            if (orderUse.isFixedPrice()) {
                viewState.hideProgress4()
            }
        }
        updateOrderInfo()

        // Empty lists never compare equal, so an empty draft or a cleared selectedAddresses always
        // takes this branch.
        if (!contentEquals(selectedAddresses, orderUse.tariffs)) {
            selectedAddresses.clear()
            selectedAddresses.addAll(orderUse.tariffs)
            updateRoutePreview(selectedAddresses, selectedRoute)
            // Once the strip has shown an estimate, a changed route has its cards estimated anew.
            if (selectedRoute.isNotEmpty()) ResetMapAction(this)()
        }
    }

    /**
     * Compares position coordinates index by index and ignores every other address field. Two
     * addresses that both lack a position match. Empty lists count as different.
     */
    private fun contentEquals(list: List<Address2>, otherList: List<Address2>): Boolean {
        if (list.size != otherList.size || list.isEmpty()) return false
        return list.indices.none { index ->
            list[index].position?.latitude != otherList[index].position?.latitude ||
                    list[index].position?.longitude != otherList[index].position?.longitude
        }
    }

    /**
     * JvmName is needed because both overloads erase to the same JVM signature taking two Lists.
     */
    @JvmName("routeContentEquals")
    private fun contentEquals(list: List<GeoPoint>, otherList: List<GeoPoint>): Boolean {
        if (list.size != otherList.size || list.isEmpty()) return false
        return list.indices.none { index ->
            list[index].latitude != otherList[index].latitude ||
                    list[index].longitude != otherList[index].longitude
        }
    }

    /**
     * Read from the profile at the start of attachView; onOrderButtonClicked and
     * openPaymentSelection branch on them.
     */
    private var isAuthorized = false
    private var isGuest = false

    override fun attachView(view: ItemsView?) {
        isAuthorized = profileUseCase.isVerified()
        isGuest = profileUseCase.isSubscribed()

        super.attachView(view)
        // Payment method parsed from the draft's saved cost range; it drives the popup and whether
        // the loyalty profile is fetched.
        val cashAccount = orderUse.getCostRange().parsePaymentMethod()
        viewState.showPopup(cashAccount)
        // The injected ServiceUseCase must be a PaymentRepositoryImpl. Any other implementation
        // throws ClassCastException here and at every similar cast.
        val hasProvider = (servicesUseCase as PaymentRepositoryImpl).getBalanceType() != "none"
        // priceLimits is loaded only for non-contractor payment, a balance type other than "none"
        // and a non-guest user. Otherwise it stays null, and load errors are ignored.
        if (cashAccount.type != "contractor" && hasProvider && !isGuest) {
            subscribe(loyaltyUseCase.getProfile(), {
                priceLimits = it
            }, {})
        }
        // getOrderRequest must be non-null here, or !! throws. A "relative" request adds its value
        // in milliseconds to the current time, so value 600000 read at time T shows T+600000 as
        // text.
        if (orderUse.getOrderRequest()!!.value != "0") {
            val request = orderUse.getOrderRequest()!!
            val hintValue =
                if (request.type == "relative") {
                    val ms = System.currentTimeMillis() + request.value.toLong()
                    ms.toString()
                } else request.value
            viewState.showHint(hintValue)
            viewState.hideKeyboard()
        }
        if (orderUse.tariffs.isEmpty()) {
            viewState.showEmpty()
        }
        updateAddressesUi()
        // Evaluating previousOrderModeCheck also records the current mode, so the destination
        // screen opens at most once per mode change.
        val subscription = Single.fromCallable { previousOrderModeCheck }
            .subscribeOn(AndroidSchedulers.mainThread())
            .subscribe({ isNeedToOpenDestinationScreen ->
                if (isNeedToOpenDestinationScreen) {
                    val data = GeocodingScreenData(
                        screenKey = "addressDestinationFragment",
                        previousScreenKey = "departureMapFragment",
                        isDestinationAddressRequired = true
                    )
                    router.navigateTo(AddressDestinationScreen(data))
                }
            }, {})
        disposables.add(subscription)
    }

    fun onAddressesCleared() {
        // An emptied local copy never equals the draft, so updateAddressesUi always redraws the
        // map.
        selectedAddresses.clear()
        updateAddressesUi()
    }

    fun updatePaymentAvailability() {
        if (permissionUse.isDemoMode() && permissionUse.isOnlineMode()) {
            viewState.hideBanner()
        } else {
            viewState.hideRefresh()
        }
    }

    fun resetLocationRequest() {
        shouldUseCurrentLocation = false
    }

    fun showAvailableTariffs() {
        // Nothing is shown while the address list is null or the draft has no payment method.
        val tariffList = (servicesUseCase as PaymentRepositoryImpl).getAddressList() ?: return
        if (orderUse.getPaymentMethod() != null) {
            viewState.showItems(tariffList, orderUse.getPassengers())
        }
    }

    override fun onFirstViewAttach() {
        super.onFirstViewAttach()
        // Starts the draft once per presenter, before any location or bus events are handled.
        orderUse.startOrder()

        // Only LocationUpdateEvent items pass. An update that arrives while waiting turns on
        // follow mode, centers the map once and stops the waiting.
        val subscription = locationUse.getLocationStream()
            .ofType(LocationFix.LocationUpdateEvent::class.java)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                if (isWaitingLocation) {
                    shouldUseCurrentLocation = true
                    moveToCurrentLocation()
                    isWaitingLocation = false
                }
            }
        disposables.add(subscription)

        subscribeToEvent(rxBus, PaymentRequiredEvent::class.java) { viewState.showRetry() }

        fragmentName = "orderCreationScreenFragment"
        // Mode at first attach, later compared by previousOrderModeCheck.
        previousOrderMode = (servicesUseCase as PaymentRepositoryImpl).getServiceType()
        viewState.showToast(servicesUseCase.serviceName)
    }

    private var isOrderInProgress = false
    /**
     * Makes onOrderButtonClicked fetch the personal account only once; the re-entrant call then
     * goes to the balance check.
     */
    private var isPaymentRequested = false
    /**
     * Balance and limits from the loyalty profile. While null, onOrderButtonClicked treats the
     * amount as not covered.
     */
    internal var priceLimits: AccountBalance? = null
    private var previousOrderMode: PoolingMode? = null

    /**
     * In simple mode returnScreen is overwritten with departureMapFragment unless it is
     * historyItemDetailsFragment, and the new value persists for later calls.
     */
    fun goBack() {
        orderUse.clearDraft()
        orderUse.clearRoute()
        if ((servicesUseCase as PaymentRepositoryImpl).getServiceType() == PoolingMode.SIMPLE &&
            returnScreen != "historyItemDetailsFragment"
        ) {
            returnScreen = "departureMapFragment"
        }
        router.backTo(Screens.createFrom(returnScreen))
    }

    fun openDestinationAddress() {
        val data = GeocodingScreenData(
            screenKey = "addressDestinationFragment",
            previousScreenKey = "orderCreationScreenFragment"
        )
        router.navigateTo(AddressDestinationScreen(data))
    }

    fun openReplenishment() {
        router.navigateTo(ReplenishmentSelectionScreen())
    }

    fun openPaymentSelection() {
        // Users who are neither verified nor guests go to the agreement screen first.
        if (!isAuthorized && !isGuest) {
            router.navigateTo(AgreementScreen("orderCreationScreenFragment"))
        } else {
            router.navigateTo(PaymentSelectionScreen())
        }
    }

    /**
     * Guests order directly, verified users pass through the cashback and balance checks, and
     * everyone else is sent to the agreement screen.
     */
    fun onOrderButtonClicked() {
        if (isGuest) {
            createOrder()
        } else if (isAuthorized) {
            // With cashback enabled, the personal account is fetched and this method runs again on
            // success. The flag prevents a second fetch, and on error nothing happens and the flag
            // stays set.
            if (!isPaymentRequested && (servicesUseCase as PaymentRepositoryImpl).isCashbackEnabled == true) {
                isPaymentRequested = true
                subscribe(paymentUseCase.getPersonalAccount(), { onOrderButtonClicked() }, {})
            } else {
                val isFromContractor = orderUse.getCostRange().label == "contractor"
                val isServiceProvider = (servicesUseCase as PaymentRepositoryImpl).getBalanceType() == "none"

                // The balance check runs only when the payment is neither a contractor one nor of
                // balance type "none".
                if (!isFromContractor && !isServiceProvider) {
                    val limits = priceLimits
                    // Set when the required amount is covered by the balance
                    var canCreateOrder = false

                    // VOLUNTARY limits compare the reserve with the balance, other types compare
                    // the first amount. Balance 100 with reserve 80 is covered, reserve 120 is
                    // not. Null limits, a null reserve or empty amounts leave the order uncovered.
                    if (limits != null) {
                        if (limits.type == CapabilityType.VOLUNTARY) {
                            limits.reserve?.let { reserve ->
                                canCreateOrder = reserve <= limits.balance
                            }
                        } else {
                            limits.amounts?.let { amounts ->
                                if (amounts.isNotEmpty()) {
                                    canCreateOrder = amounts[0] <= limits.balance
                                }
                            }
                        }
                    }
                    // A covered amount only hides the sheet. An uncovered one sets the draft price
                    // to zero and creates the order.
                    if (canCreateOrder) {
                        viewState.hideSheet()
                    } else {
                        val zero = BigDecimal.ZERO
                        orderUse.setPrice(zero)
                        createOrder()
                    }
                } else {
                    createOrder()
                }
            }
        } else {
            router.navigateTo(AgreementScreen("orderCreationScreenFragment"))
        }
    }


    fun openDestinationAddresses() {
        // lastIndex is 0 for one address and -1 for none. With at most one address the single
        // picker opens, requiring a destination only in ADVANCED mode; more addresses open the
        // list screen.
        val lastIndex = orderUse.tariffs.size - 1
        if (orderUse.tariffs.size <= 1) {
            val containsIntermediate = (servicesUseCase as PaymentRepositoryImpl).getServiceType() == PoolingMode.ADVANCED
            val data = GeocodingScreenData(
                screenKey = "addressDestinationFragment",
                previousScreenKey = "orderCreationScreenFragment",
                isDestinationAddressRequired = containsIntermediate,
                currentAddressPosition = lastIndex
            )
            router.navigateTo(AddressDestinationScreen(data))
        } else {
            router.navigateTo(DestinationAddressesScreen())
        }
    }

    fun openAddressDetails() {
        // Edits the draft's departure address when one exists; otherwise the editor opens empty.
        orderUse.fromAddress?.let { address ->
            router.navigateTo(AddressDetailsEditScreen(clientAddress = address))
        } ?: router.navigateTo(AddressDetailsEditScreen())
    }

    fun moveToCurrentLocation() {
        // Shows the marker and moves it to the last known location without changing follow mode.
        val currentLocation = locationUse.getLastKnownLocation()
        viewState.showLocationMarker(currentLocation)
        viewState.moveMarkerTo(currentLocation)
    }

    fun openRangeOptions() {
        router.navigateTo(RangeOptionsScreen())
    }

    fun clearRoute() {
        orderUse.clearAddresses()
        viewState.clearList()
        viewState.openSettings()
    }

    /**
     * Called with the tariff id from onTariffSelected. It clears the options count, stores the
     * value as the order duration, then recounts the options from the draft.
     */
    fun selectPayment(amount: Long) {
        viewState.showOptionsCount("")
        orderUse.setOrderDuration(amount)
        updateOrderInfo()
    }

    fun openDepartureAddress(selectedAddress: String) {
        router.navigateTo(
            AddressDepartureScreen(
                GeocodingScreenData(
                    screenKey = "addressDepartureFragment",
                    currentAddressPosition = 0,
                    selectedAddress = selectedAddress
                )
            )
        )
    }

    fun checkPaymentPermissions() {
        // Chat is enabled and location waiting is armed unless both online and demo modes are on.
        // The banner shows only when online and not in demo mode, and being offline hides retry.
        // With both modes on, neither view call is made.
        if (!permissionUse.isOnlineMode() || !permissionUse.isDemoMode()) {
            permissionUse.setChatEnabled(true)
            isWaitingLocation = true
        }
        if (!permissionUse.isDemoMode() && permissionUse.isOnlineMode()) {
            viewState.showBanner()
        } else if (!permissionUse.isOnlineMode()) {
            viewState.hideRetry()
        }
    }

    /**
     * Reading this property has a side effect: it stores the current mode, so an immediate second
     * read returns false. It is true only when the mode is now ADVANCED, the draft has no
     * addresses and the stored mode was SIMPLE, SIMPLE_ADVANCED or ADVANCED_SIMPLE.
     */
    private val previousOrderModeCheck: Boolean
        get() {
            val needToOpenDestination = ((servicesUseCase as PaymentRepositoryImpl).getServiceType() == PoolingMode.ADVANCED
                    && orderUse.tariffs.isEmpty()
                    && (previousOrderMode == PoolingMode.SIMPLE
                    || previousOrderMode == PoolingMode.SIMPLE_ADVANCED
                    || previousOrderMode == PoolingMode.ADVANCED_SIMPLE)
                    )
            previousOrderMode = servicesUseCase.getServiceType()
            return needToOpenDestination
        }

    fun openTimePicker() {
        router.navigateTo(TimePickerScreen())
    }

    fun setMapZoom(su: Float) {
        mapZoom = su
        // Padding is half the zoom value, so 16 gives 8.
        viewState.setMapPadding(su / 2)
        viewState.setZoomLevel(mapZoom)
    }

    fun setReturnScreen(screen: String?) {
        // A null screen keeps the current return screen.
        screen?.let {
            returnScreen = it
        }
    }

    /**
     * Run by the token timer. It resets the cost range to a default cash account, tells listeners
     * to clear the route, forgets the saved service and reloads pay info. If the reload fails, the
     * screen exits.
     */
    fun initOrder() {
        orderUse.setCostRange(ApiModels.CashAccount().toSavedLabel())
        rxBus.send(ClearRouteEvent())
        (servicesUseCase as PaymentRepositoryImpl).clearSavedService()
        subscribe(servicesUseCase.getPayInfo(), {
            onServiceClick(it)
        }, {
            router.exit()
        })
        viewState.showPopup(ApiModels.CashAccount())
    }

    fun showTariffList(formula: Int) {
        val tariffList = (servicesUseCase as PaymentRepositoryImpl).getAddressList() ?: return
        viewState.appendItems(tariffList, formula)
    }

    fun selectTariff(tariff: Long) {
        orderUse.setOrderDuration(tariff)
        updateOrderInfo()
    }

    /**
     * "service" sections show the tariffs and select the first item's id when the draft has no
     * payment method. "stub" exits the screen, and any other kind does nothing.
     */
    internal fun onServiceClick(service: Section) {
        if (service.kind == "service") {
            showAvailableTariffs()
            val services = service.items
            if (!services.isNullOrEmpty() && orderUse.getPaymentMethod() == null) {
                selectTariff(services.first().id)
            }
        } else if (service.kind == "stub") {
            router.exit()
        }
    }

    companion object {
        /**
         * Character cap for the tariff hint shown in onTariffSelected.
         */
        const val MAX_HINT_LEN = 26
    }
}
