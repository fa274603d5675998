/*
 * Drives an address search screen: on first attach it opens a search stream, then feeds trimmed
 * query text into it and routes each chosen address by the screen key in GeocodingScreenData.
 * Depending on that key, the address goes to the order draft, to the order in progress, or to
 * saved-address details. setScreenData has to run before the view attaches, because
 * onFirstViewAttach, the selection handlers and back navigation all branch on that data. A
 * departure address also moves the current location and fetches pay info, and the Section it
 * returns chooses the next screen. The last selected address is kept so proceedWithSelectedAddress
 * can finish a selection later.
 */
package com.gartebex.ui.main.geocodingScreen

import android.location.Location
import app.data.mapper.toLocation
import com.gartebex.ui.common.base.BasePresenter
import com.gartebex.ui.navigation.DestinationAddressesScreen
import com.gartebex.ui.navigation.FailScreen
import com.gartebex.ui.navigation.FailScreenData
import com.gartebex.ui.navigation.GeocodingScreenData
import com.gartebex.ui.navigation.MyAddressDetailsScreen
import com.gartebex.ui.navigation.OneScreenOrderCreation
import com.gartebex.ui.navigation.OrderCreationScreen
import com.gartebex.ui.navigation.Screens
import com.gartebex.ui.navigation.SearchOnMapScreen
import com.gartebex.ui.navigation.SearchOnMapScreenData
import app.model2.ClientAddress
import app.model2.PoolingMode
import app.model2.SavedAddress
import app.model2.Section
import geocoding.GeocodingView
import moxy.InjectViewState
import ru.terrakok.cicerone.Router
import ru.terrakok.cicerone.android.support.SupportAppScreen
import bus.AddressChosenEvent
import bus.AddressSelectedEvent
import bus.RxBus
import timber.log.Timber
import app.mapping.AddressSearchRepository
import app.api.OrderApi
import app.api.OrderDraft
import app.api.ProfileStore
import app.api.ServiceUseCase
import app.mapping.AddressRepository
import app.mapping.CustomerRepository
import app.ui.extensions.isNetworkError
import app.ui.extensions.runAndGoBack
import app.ui.extensions.runAndNavigateTo
import app.ui.extensions.runAndReplace

@InjectViewState
class GeocodingPresenter constructor(
    private val router: Router,
    private val serviceUseCase: ServiceUseCase,
    private val profileUseCase: ProfileStore,
    private val appSettingsUseCase: CustomerRepository,
    private val orderUseCase: OrderDraft,
    private val orderProcessingUseCase: OrderApi,
    private val rxBusCommon: RxBus,
    private val locationUseCase: AddressRepository,
    private val geocodingUseCase: AddressSearchRepository
) : BasePresenter<GeocodingView>() {

    /**
     * Holds the screen key, previous key, position and flags that every branch reads; it stays
     * null until setScreenData is called.
     */
    private var screenData: GeocodingScreenData? = null
    /**
     * Captured on first attach and written back on back press, so handleDepartureAddress changing
     * the current location does not outlive a back press.
     */
    private var location: Location? = null
    /**
     * Last address passed to onAddressSelected; proceedWithSelectedAddress does nothing while it
     * is null.
     */
    private var selectedAddress: ClientAddress? = null

    fun setScreenData(data: GeocodingScreenData?) {
        this.screenData = data
        // A negative position becomes null, so later steps append instead of indexing: -1 turns
        // into null, and returnWithAddress then calls addAddress rather than setAddressAt(-1). The
        // write on the next line goes through screenData, which is the same object as data.
        if (data?.currentAddressPosition != null && data.currentAddressPosition!! < 0) {
            screenData?.currentAddressPosition = null
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Ends the search stream that onFirstViewAttach starts.
        geocodingUseCase.dispose()
    }

    override fun onFirstViewAttach() {
        super.onFirstViewAttach()

        if (profileUseCase.isVerified()) {
            viewState.showTabs()
        }

        val screenKey = screenData?.screenKey
        screenData?.also {
            when (screenKey) {
                "addressDestinationFragment" -> {
                    // Prefills the field with the tariff's street and house, falls back to its
                    // formatted address, and uses empty text when no position is given.
                    val position = it.currentAddressPosition
                    if (position != null) {
                        val tariff = orderUseCase.getTariffAt(position)
                        if (tariff.streetAndHouse.isNotEmpty()) {
                            viewState.setAddress(tariff.streetAndHouse, false)
                        } else {
                            viewState.setAddress(tariff.getFormattedAddress(), false)
                        }
                    } else {
                        viewState.setAddress("", false)
                    }
                    // The skip button shows only for exactly one tariff in a non-ADVANCED service;
                    // otherwise the delete button shows only when the destination is optional.
                    if (orderUseCase.tariffs.size == 1 && serviceUseCase.getServiceType() != PoolingMode.ADVANCED) {
                        viewState.showSkipButton()
                    } else if (!it.isDestinationAddressRequired) viewState.showDeleteButton()
                }

                "addressDepartureFragment" -> {
                    it.selectedAddress?.let { viewState.setAddress(it, false) }
                }

                else -> {}
            }
        }

        // Snapshot taken before any selection can overwrite the current location.
        location = locationUseCase.getCurrentLocation()
        viewState.showPlaceholder(profileUseCase.isVerified())

        // Results for queries pushed by onQueryChanged arrive here; errors are logged and reported
        // as a connection problem, with no retry.
        geocodingUseCase.search(
            onNewResult = { result -> viewState.showAddresses(result) },
            onError = {
                Timber.e(it)
                viewState.showInternetErrorMessage()
            }
        )
    }

    fun getScreenKey(): String? = screenData?.screenKey

    /**
     * Map search is always allowed, except on the departure screen, where the screen data flag
     * decides.
     */
    fun isNeedSearchOnMap(): Boolean {
        val screenData = screenData
        if (screenData?.screenKey == "addressDepartureFragment") {
            return screenData.isNeedSearchOnMap
        }
        return true
    }

    fun isStubMode(): Boolean {
        return serviceUseCase.getServiceCode() == "stub"
    }

    fun onAddressSelected(addressForOrder: ClientAddress) {
        this.selectedAddress = addressForOrder
        val myAddressBase = addressForOrder.address
        val streetOrAlias = myAddressBase.alias?.name
        val houseNumber = myAddressBase.houseNumber?.name
        // True when at least one of the alias name or house number is non-empty: alias "" with
        // house "5" gives true, both null gives false.
        val validStreetHouse = if (streetOrAlias != null && houseNumber != null) {
            streetOrAlias.isNotEmpty() || houseNumber.isNotEmpty()
        } else if (streetOrAlias != null) {
            streetOrAlias.isNotEmpty()
        } else houseNumber != null && houseNumber.isNotEmpty()

        val screenKey = screenData?.screenKey

        // Complete addresses are dispatched by screen key; unknown keys are ignored.
        if (validStreetHouse) {
            when (screenKey) {
                "addressDestinationFragment" -> {
                    returnWithAddress(addressForOrder)
                }

                "addressDepartureFragment" -> {
                    handleDepartureAddress(addressForOrder)
                }

                "myAddressGeocodingFragment" -> {
                    saveMyAddress(addressForOrder)
                }

                "historyItemDetailsFragment" -> {
                    returnWithAddress(addressForOrder)
                }

                "processingAddressDestinationFragment" -> {
                    // Sets the destination of the order being processed and leaves without
                    // touching the draft.
                    orderProcessingUseCase.setDestination(addressForOrder)
                    router.exit()
                }

                else -> {}
            }
        } else {
            // Incomplete address: puts its text in the field and reruns the search with its name.
            // It then proceeds straight away if a position, alias and house number all exist,
            // which here means both names are empty strings. If only a position is known, it
            // offers the choose button instead.
            viewState.setAddress(myAddressBase.getFormattedAddress(), true)
            onQueryChanged(myAddressBase.formattedName)
            val specificAddressSelected = myAddressBase.position != null
                    && myAddressBase.alias != null
                    && myAddressBase.houseNumber != null
            if (specificAddressSelected) {
                proceedWithSelectedAddress()
            } else if (myAddressBase.position != null) {
                viewState.showChooseButton()
            }
        }
    }

    /**
     * Writes the address into the draft at the saved position, or appends it, then picks the next
     * screen from the previous screen key.
     */
    private fun returnWithAddress(address: ClientAddress) {
        val savedScreenData = screenData ?: return
        val position = savedScreenData.currentAddressPosition

        // Returns to the existing destination list instead of opening a new one.
        if (savedScreenData.previousScreenKey == "destinationAddressesFragment") {
            if (position != null) {
                orderUseCase.setAddressAt(position, address)
            } else {
                orderUseCase.addAddress(address)
            }
            viewState.hideKeyboard()
            router.backTo(DestinationAddressesScreen())
        } else {
            if (position != null) {
                orderUseCase.setAddressAt(position, address)
            } else {
                orderUseCase.addAddress(address)
            }

            if (savedScreenData.previousScreenKey == "orderCreationScreenFragment") {
                router.runAndNavigateTo(OrderCreationScreen()) {
                    viewState.hideKeyboard()
                }
            } else if (savedScreenData.previousScreenKey == "oneScreenOrderCreationFragment") {
                router.runAndNavigateTo(OneScreenOrderCreation()) {
                    viewState.hideKeyboard()
                }
            } else {
                // Fallback replaces this screen with order creation, passing "myAddressFragment"
                // only when the user came from that screen and the service is SIMPLE.
                val myOrderWay = savedScreenData.previousScreenKey == "myAddressFragment" &&
                        serviceUseCase.getServiceType() == PoolingMode.SIMPLE
                router.runAndReplace(OrderCreationScreen(if (myOrderWay) "myAddressFragment" else null)) {
                    viewState.hideKeyboard()
                }
            }
        }
    }

    /**
     * Coming from the address list, it builds a new SavedAddress around the address and replaces
     * this screen. Otherwise it sets the address on the myAddress in screenData and navigates.
     * Nothing happens when the previous key or myAddress is null.
     */
    private fun saveMyAddress(address: ClientAddress) {
        val savedScreenData = screenData ?: return
        val previousScreenKey = savedScreenData.previousScreenKey ?: return

        if (previousScreenKey == "myAddressFragment") {
            val savedAddress = SavedAddress(0L, "", address)
            viewState.hideKeyboard()
            router.replaceScreen(MyAddressDetailsScreen(savedAddress))
        } else {
            screenData?.myAddress?.let { myAddress ->
                myAddress.clientAddress = address
                router.runAndNavigateTo(MyAddressDetailsScreen(myAddress)) { viewState.hideKeyboard() }
            }
        }
    }

    fun onBackPressed() {
        // Restores the location snapshot before leaving, whichever branch runs.
        location?.let {
            locationUseCase.setCurrentLocation(it)
        }

        if (screenData?.screenKey == "addressDepartureFragment") {
            // In stub mode, going back waits for pay info to load; on error it is only logged and
            // the screen stays.
            if (serviceUseCase.getServiceCode() == "stub") {
                subscribe(
                    serviceUseCase.getPayInfo(),
                    onSuccess = { router.runAndGoBack { viewState.hideKeyboard() } },
                    onError = { Timber.e(it) }
                )
            } else router.runAndGoBack { viewState.hideKeyboard() }
        } else if (screenData?.screenKey == "processingAddressDestinationFragment") {
            router.exit()
        } else if (screenData?.screenKey == "myAddressGeocodingFragment") {
            router.runAndGoBack { viewState.hideKeyboard() }
        } else if (screenData?.currentAddressPosition != null) {
            router.runAndGoBack { viewState.hideKeyboard() }
        } else if (screenData?.previousScreenKey != null) {
            // Builds the screen from its stored key; nothing happens when createFrom gives null,
            // or when no branch matches at all.
            val destScreen = Screens.createFrom(screenData?.previousScreenKey!!)
            destScreen?.let {
                router.runAndNavigateTo(it) { viewState.hideKeyboard() }
            }
        }
    }

    fun proceedWithSelectedAddress() {
        // Repeats the dispatch of onAddressSelected for three screen keys only; history and
        // processing keys are ignored here.
        val addressForOrder = selectedAddress ?: return
        when (screenData?.screenKey) {
            "addressDestinationFragment" -> returnWithAddress(addressForOrder)
            "myAddressGeocodingFragment" -> saveMyAddress(addressForOrder)
            "addressDepartureFragment" -> handleDepartureAddress(addressForOrder)
            else -> {}
        }
    }

    fun onCancel() {
        viewState.hideKeyboard()
        // Cancelling discards the whole order draft, not just this address.
        orderUseCase.clearDraft()
        router.exit()
    }

    fun onQueryChanged(query: String) {
        val clearedQuery = query.trim()
        // Verified users see the placeholder only while the trimmed query is empty, so "  " still
        // shows it.
        if (profileUseCase.isVerified()) {
            viewState.showPlaceholder(clearedQuery.isEmpty())
        }
        geocodingUseCase.onQueryChanged(clearedQuery)
    }

    fun openSearchOnMap() {
        val savedScreenData = screenData ?: return
        // Passes the four routing fields on, so the map screen can finish the same flow.
        val screenDataPackage = SearchOnMapScreenData(
            savedScreenData.screenKey,
            savedScreenData.previousScreenKey,
            savedScreenData.myAddress,
            savedScreenData.currentAddressPosition
        )
        router.runAndReplace(SearchOnMapScreen(screenDataPackage)) { viewState.hideKeyboard() }
    }

    fun openOrderCreation() {
        viewState.hideKeyboard()
        // Returns to the one-screen flow only when the user came from it.
        if (screenData?.previousScreenKey == "oneScreenOrderCreationFragment")
            router.replaceScreen(OneScreenOrderCreation())
        else router.replaceScreen(OrderCreationScreen())
    }

    private fun handleDepartureAddress(address: ClientAddress) {
        val myAddressBase = address.address
        // An address without coordinates is ignored; otherwise the current location moves to it
        // before pay info is requested.
        val point = myAddressBase.position ?: return
        locationUseCase.setCurrentLocation(point.toLocation())

        subscribe(
            serviceUseCase.getPayInfo(),
            onSuccess = {
                rxBusCommon.send(AddressSelectedEvent(address.address, 1))
                handleGeocodeResult(it, address)
            },
            onError = { handleGeocodeError(it) }
        )
    }

    private fun handleGeocodeResult(section: Section, address: ClientAddress) {
        // A stub section shows its label, when it has one, and changes neither the draft nor the
        // screen.
        if (section.kind == "stub") {
            section.label?.let { viewState.showMessage(it) }
        } else {
            orderUseCase.setToAddress(address)
            screenData?.let {
                val position = it.currentAddressPosition
                val isReturnToOrdering = position != null

                // When a destination is required, continuing to ordering needs the section owner's
                // main interface to be SIMPLE; a null owner gives false. Otherwise it is always
                // true.
                val orderWay = if (it.isDestinationAddressRequired) section.owner?.mainInterface == PoolingMode.SIMPLE else true
                val backFromMap = it.previousScreenKey == "departureMapFragment"
                val destScreen: SupportAppScreen =
                    if (appSettingsUseCase.isBonusEnabled()) OneScreenOrderCreation() else OrderCreationScreen()

                // Checks run in order: a known position navigates forward, a departure map origin
                // sends the chosen address and goes back, and otherwise the screen is replaced
                // only when orderWay holds.
                if (isReturnToOrdering) {
                    router.runAndNavigateTo(destScreen) { viewState.hideKeyboard() }
                } else if (backFromMap) {
                    rxBusCommon.send(AddressChosenEvent(address))
                    router.runAndGoBack { viewState.hideKeyboard() }
                } else if (orderWay) {
                    router.runAndReplace(destScreen) { viewState.hideKeyboard() }
                }
            }
        }
    }

    private fun handleGeocodeError(e: Throwable) {
        Timber.e(e)
        // Without a screen key the error is only logged and the user stays on this screen.
        screenData?.screenKey?.let { screenKey ->
            val data = FailScreenData(screenKey, isNetworkError = e.isNetworkError())
            viewState.hideKeyboard()
            router.replaceScreen(FailScreen(data))
        }
    }
}
