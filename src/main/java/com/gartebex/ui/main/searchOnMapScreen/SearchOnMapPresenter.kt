/*
 * Presenter for the map address picker. It keeps the screen data from the fragment and the latest
 * address resolved under the pin. When done is pressed, it routes that address to the order draft,
 * order processing, a saved address or the location repository, depending on previousScreenKey and
 * backToScreenKey. The loading flag pairs onPause with onLocationReceived: onPause sets it and
 * issues the hide commands once, and the next location clears it and issues the matching restore
 * commands. On the departure flow, a pay-info check decides whether to show a service warning and
 * hide done, or to restore the normal controls.
 */
package com.gartebex.ui.main.searchOnMapScreen

import android.location.Location
import bus.AddressSelectedEvent
import bus.RxBus
import com.gartebex.ui.common.map.MapPresenter
import com.gartebex.ui.navigation.MyAddressDetailsScreen
import com.gartebex.ui.navigation.OneScreenOrderCreation
import com.gartebex.ui.navigation.OrderCreationScreen
import com.gartebex.ui.navigation.ProcessingDestinationAddressesScreen
import com.gartebex.ui.navigation.Screens
import com.gartebex.ui.navigation.SearchOnMapScreenData
import app.mapping.AddressRepository
import app.mapping.PaymentRepositoryImpl
import app.logging.ErrorLogger
import app.data.mapper.toLocation
import app.model2.ClientAddress
import app.model2.GeoPoint
import app.model2.SavedAddress
import app.model2.VisibleRectangle
import moxy.InjectViewState
import ru.terrakok.cicerone.Router
import app.map.view2.ClientOrdersView
import app.api.FavoritesApi
import app.api.OrderApi
import app.api.OrderDraft
import app.api.ServiceUseCase

@InjectViewState
class SearchOnMapPresenter(
    private val router: Router,
    private val serviceUseCase: ServiceUseCase,
    private val locationUseCase: AddressRepository,
    private val orderUseCase: OrderDraft,
    private val orderProcessingUseCase: OrderApi,
    private val rxBusCommon: RxBus,
    private val myAddressesUseCase: FavoritesApi
) : MapPresenter<ClientOrdersView>(myAddressesUseCase, serviceUseCase, locationUseCase, rxBusCommon, router) {

    override fun shouldTrackLocation() = true
    /**
     * Set by onPause and cleared by onLocationReceived. While it is true, a newly selected address
     * does not restore the address text alpha.
     */
    private var loading = false
    /**
     * Null when the fragment arguments carried no data; most routing then falls to its default
     * branches.
     */
    private var screenData: SearchOnMapScreenData? = null
    /**
     * Latest address from onClientAddressSelected; it stays null until the first one arrives, and
     * most done branches then do nothing.
     */
    private var clientAddress: ClientAddress? = null
    /**
     * Location from the onLocationReceived call that cleared loading; it is copied onto each
     * selected address.
     */
    override var lastLocation: Location? = null

    override fun onClientAddressSelected(clientAddress: ClientAddress) {
        lastLocation?.let {
            // Overwrites the position of the passed address object itself with the stored
            // location's coordinates.
            clientAddress.address.position = GeoPoint(it.latitude, it.longitude)
        }
        this.clientAddress = clientAddress
        clientAddress.address.formattedName.let {
            viewState.showMessage4(it)
        }
        // During loading the address text stays faded; otherwise hideRefreshing fades it back to
        // full alpha.
        if (!loading) {
            viewState.hideRefreshing()
        }
    }

    override fun onError(throwable: Throwable) {
        ErrorLogger.log(throwable)
    }

    override fun attachView(view: ClientOrdersView?) {
        super.attachView(view)
        // Assumes the injected ServiceUseCase is a PaymentRepositoryImpl; any other type throws here.
        // On the departure flow, a "stub" code shows the service message and hides the Done
        // button.
        if ((serviceUseCase as PaymentRepositoryImpl).serviceCode == "stub") {
            // With no screen data, or on any flow other than departure, the stub code has no
            // visible effect.
            screenData?.let {
                if (it.previousScreenKey == "addressDepartureFragment") {
                    serviceUseCase.getServiceMessageText()?.let { message ->
                        viewState.showWarning(message)
                    }
                    viewState.showRefreshing()
                }
            }
        }
    }

    /**
     * Null when no screen data was set, which makes the fragment show the destination title.
     */
    fun getPreviousScreenKey() = screenData?.previousScreenKey

    fun navigateBack() = router.exit()

    fun onCloseClick() = router.exit()

    override fun detachView(view: ClientOrdersView?) {
        super.detachView(view)
        // Clears the shared disposables on every detach, not only when the presenter is destroyed.
        disposables.clear()
    }

    fun onDonePressed() {
        // The route is chosen by previousScreenKey; a null key goes to the default branch.
        when (screenData?.previousScreenKey) {
            "addressDepartureFragment" -> {
                // Departure flow: the address position, when known, becomes the repository's
                // current location. The address is then published on the bus with the value 1 and
                // stored as the order's to-address.
                screenData?.let {
                    clientAddress?.let { clientAddress ->
                        clientAddress.address.position?.let { coordinates ->
                            val currentLocation = coordinates.toLocation()
                            locationUseCase.setCurrentLocation(currentLocation)
                        }
                        rxBusCommon.publish(
                            AddressSelectedEvent(
                                clientAddress.address,
                                1
                            )
                        )
                        orderUseCase.setToAddress(clientAddress)
                    }
                    // This navigation runs even when no address was resolved; a known position
                    // picks backTo, otherwise navigateTo.
                    if (it.currentAddressPosition != null) {
                        router.backTo(OrderCreationScreen())
                    } else {
                        router.navigateTo(OrderCreationScreen())
                    }
                }

            }
            "myAddressGeocodingFragment" -> {
                // With back key "myAddressFragment", a new SavedAddress with id 0 and an empty
                // string wraps the address and replaces the current screen. Any other key writes
                // the address into screenData.myAddress and goes back; a missing myAddress or
                // address returns without navigating.
                when (screenData?.backToScreenKey) {
                    "myAddressFragment" -> {
                        clientAddress?.let {
                            router.replaceScreen(MyAddressDetailsScreen(SavedAddress(0L, "", it)))
                        }
                    }
                    else -> {
                        val myAddress = screenData?.myAddress ?: return
                        val clientAddress = clientAddress ?: return
                        myAddress.clientAddress = clientAddress
                        router.backTo(MyAddressDetailsScreen(myAddress))
                    }
                }
            }
            "processingAddressDestinationFragment" -> {
                // Sets the processing destination and goes back to
                // ProcessingDestinationAddressesScreen with 0 and an empty list; without an
                // address nothing happens.
                clientAddress?.let {
                    orderProcessingUseCase.setDestination(it)

                    router.backTo(ProcessingDestinationAddressesScreen(0L, emptyList()))
                }
            }
            else -> {
                clientAddress?.let { clientAddress ->
                    val currentAddressPosition = screenData?.currentAddressPosition
                    if (currentAddressPosition != null) {
                        orderUseCase.setAddressAt(currentAddressPosition, clientAddress)
                        router.backTo(
                            Screens.createFrom(
                                screenData?.backToScreenKey ?: "orderCreationScreenFragment"
                            )
                        )
                    } else {
                        orderUseCase.addAddress(clientAddress)

                        // Only the two known keys go back; any other key, including null, pushes a
                        // new OrderCreationScreen.
                        when (screenData?.backToScreenKey) {
                            "oneScreenOrderCreationFragment" -> {
                                router.backTo(OneScreenOrderCreation())
                            }
                            "orderCreationScreenFragment" -> {
                                router.backTo(OrderCreationScreen())
                            }
                            else -> router.navigateTo(OrderCreationScreen())
                        }
                    }
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // The current location may have been set by the departure branch of onDonePressed. The
        // camera centres on the last known location, while showLocationOnMap receives the current
        // one.
        val currentLocation = locationUseCase.getCurrentLocation()
        val lastKnownLocation = locationUseCase.getLastKnownLocation()
        viewState.centerOnLocation(lastKnownLocation)
        showLocationOnMap(currentLocation)
    }

    /**
     * Shows and marks the last known location. On the departure flow it also re-runs the pay-info
     * check that onLocationReceived performs.
     */
    fun onLocateMeClicked() {
        val lastKnownLocation = locationUseCase.getLastKnownLocation()
        showLocationOnMap(lastKnownLocation)
        viewState.moveMarkerTo(lastKnownLocation)
        if (screenData?.previousScreenKey == "addressDepartureFragment") {
            subscribe((serviceUseCase as PaymentRepositoryImpl).getPayInfo(), {
                // Kind "stub" shows the label as a warning when present and hides done. Any other
                // kind hides the info text and shows done.
                if (it.kind == "stub") {
                    it.label?.let { message ->
                        viewState.showWarning(message)
                    }
                    viewState.showRefreshing()
                } else {
                    viewState.showEmptyView()
                    viewState.showLoading()
                }
            }, {
                ErrorLogger.log(it)
            })

        }
    }

    override fun onPause() {
        super.onPause()
        // The guard makes this sequence run once until a location clears the flag. It lifts the
        // toolbar, fades the address text, swaps to the small pin, hides the info text and fades
        // locate-me.
        if (!loading) {
            loading = true
            viewState.hideLoading3()
            viewState.showNetworkError()
            viewState.hideNetworkError()
            viewState.showEmptyView()
            viewState.showRetry()
        }
    }

    /**
     * Mutates the passed object: a position of -1 becomes null, so onDonePressed appends the
     * address instead of calling setAddressAt.
     */
    fun setScreenData(screenData: SearchOnMapScreenData?) {
        screenData?.currentAddressPosition?.let { position ->
            if (position < 0) {
                screenData.currentAddressPosition = null
            }
        }
        this.screenData = screenData
    }

    override fun onFirstViewAttach() {
        super.onFirstViewAttach()
        // fragmentName keeps its inherited value when there is no previous-screen key.
        screenData?.previousScreenKey?.let {
            fragmentName = it
        }

    }

    override fun onSizeChanged(x: Int, y: Int) {
        // Forwards the coordinates to showProgress, which places the pin so its bottom edge sits
        // at them.
        viewState.showProgress(x, y)
    }

    override fun onLocationReceived(location: Location, visibleRectangle: VisibleRectangle?) {
        super.onLocationReceived(location, visibleRectangle)
        // Only the first location after onPause acts here, reversing the onPause commands except
        // the address fade. That fade is undone by the next onClientAddressSelected.
        if (loading) {
            loading = false
            lastLocation = location
            // The marker moves to the repository's last known location, not to the location passed
            // in.
            val currentLocation = locationUseCase.getLastKnownLocation()

            viewState.moveMarkerTo(currentLocation)
            viewState.hideEmptyView()
            viewState.clearOrders()
            viewState.hideProgress5()

            if (screenData?.previousScreenKey == "addressDepartureFragment") {
                subscribe((serviceUseCase as PaymentRepositoryImpl).getPayInfo(), {
                    if (it.kind == "stub") {
                        it.label?.let { message ->
                            viewState.showWarning(message)
                        }
                        viewState.showRefreshing()
                    } else {
                        viewState.showEmptyView()
                        viewState.showLoading()
                    }
                }, {
                    ErrorLogger.log(it)
                })
            }
        }
    }
}
