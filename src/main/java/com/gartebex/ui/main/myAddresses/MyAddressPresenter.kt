package com.gartebex.ui.main.myAddresses

import app.api.FavoritesApi
import app.api.OrderDraft
import app.api.ServiceUseCase
import com.gartebex.ui.common.base.BasePresenter
import com.gartebex.ui.navigation.AddressDepartureScreen
import com.gartebex.ui.navigation.AddressDestinationScreen
import com.gartebex.ui.navigation.GeocodingScreenData
import com.gartebex.ui.navigation.MyAddressDetailsScreen
import com.gartebex.ui.navigation.MyAddressGeocodingScreen
import com.gartebex.ui.navigation.OrderCreationScreen
import app.ui.extensions.runAndReplace
import app.mapping.AddressRepository
import app.logging.ErrorLogger
import app.data.mapper.toTariffInfo as toBusinessDto
import app.data.mapper.toLocation
import app.model2.PoolingMode
import app.model2.SavedAddress
import app.model2.Section
import moxy.InjectViewState
import app.myaddresses.MyAddressView
import ru.terrakok.cicerone.Router

@InjectViewState
class MyAddressPresenter(
    private val router: Router,
    private val myAddressesUseCase: FavoritesApi,
    private val locationUseCase: AddressRepository,
    private val orderUseCase: OrderDraft,
    private val serviceUseCase: ServiceUseCase
) : BasePresenter<MyAddressView>() {

    /**
     * Set when a list item is tapped. Every bottom sheet action works on this selection.
     */
    private var selectedAddress: SavedAddress? = null

    /**
     * Subscribes to favorites on every attach. Each emission replaces the shown list.
     */
    override fun attachView(view: MyAddressView?) {
        super.attachView(view)
        subscribe(
            myAddressesUseCase.getFavorites(),
            { addressesList -> viewState.showAddresses(addressesList) },
            AddressesErrorHandler
        )
    }

    /**
     * A section of kind "stub" only shows its label as an error, or empty text for a null label.
     * Otherwise its first item becomes the payment method, which is null when there are no items.
     */
    private fun onServiceResult(pays: Section) {
        if (pays.kind == "stub") {
            viewState.showError(pays.label ?: "")
        } else {
            val tariff = pays.items?.firstOrNull()?.toBusinessDto()
            orderUseCase.setPaymentMethod(tariff)
            val advance = pays.owner?.mainInterface

            // SIMPLE goes straight to order creation. Any other mode, null included, opens
            // destination geocoding, with the flag true only for ADVANCED.
            val screen = when (advance) {
                PoolingMode.SIMPLE ->
                    OrderCreationScreen("myAddressFragment")
                else ->
                    AddressDestinationScreen(
                        GeocodingScreenData(
                            "addressDestinationFragment",
                            "myAddressFragment",
                            advance == PoolingMode.ADVANCED
                        )
                    )
            }
            runAndReplace(router, screen) {
                viewState.showEmptyState()
            }
        }
    }

    fun openAddAddress() {
        val data = GeocodingScreenData("myAddressGeocodingFragment", "myAddressFragment")
        router.navigateTo(MyAddressGeocodingScreen(data))
    }

    fun goBack() = router.exit()

    /**
     * Does nothing without a selection. Success removes the row and closes the sheet, while
     * failure is only logged.
     */
    fun deleteAddress() {
        val selected = selectedAddress
        if (selected != null) {
            subscribeCompletable(
                myAddressesUseCase.removeFavorite(selected.roomId),
                this::removeSelectedAddress,
                DeleteErrorHandler
            )
        }
    }


    /**
     * The sheet closes even with no selection, but navigation needs one.
     */
    fun openDetails() {
        viewState.showEmptyState()
        val selected = selectedAddress
        if (selected != null)
            router.navigateTo(MyAddressDetailsScreen(selected))
    }

    fun onAddressSelected(address: SavedAddress) {
        selectedAddress = address

        // A blank custom name falls back to the address title.
        val name =
            if (address.name.isBlank()) address.clientAddress.address.getDisplayPair().first
            else address.name

        // The subtitle is shown only for an address with a note or a custom name
        if (address.clientAddress.address.alias != null || !address.name.isBlank())
            viewState.showRouteSummary(name, address.clientAddress.address.getDisplayPair().second)
        else
            viewState.showRouteSummary(name, "")
    }

    /**
     * Removes the row by roomId, the same id passed to removeFavorite.
     */
    private fun removeSelectedAddress() {
        selectedAddress?.let {
            viewState.run {
                removeAddress(it.roomId)
                showEmptyState()
            }
        }
    }

    /**
     * Clears the draft before setting the address so earlier order data is dropped. Payment info
     * then picks the next screen.
     */
    fun useAsDestination() {
        val point = selectedAddress?.clientAddress ?: return
        if (point.address.position != null)
            locationUseCase.setCurrentLocation(point.address.position!!.toLocation())
        orderUseCase.clearDraft()
        orderUseCase.setToAddress(point)
        subscribe(
            serviceUseCase.getPayInfo(),
            this::onServiceResult,
            ServiceErrorHandler
        )
    }


    /**
     * Replaces every draft address with this one. A service code of "stub" opens order creation,
     * and any other code opens departure geocoding.
     */
    fun useAsDeparture() {
        val point = selectedAddress?.clientAddress ?: return
        orderUseCase.clearDraft()
        orderUseCase.clearAddresses()
        orderUseCase.addAddress(point)
        val id: String = serviceUseCase.getServiceCode()
        val screen = if (id == "stub") {
            OrderCreationScreen("myAddressFragment")
        } else {
            AddressDepartureScreen(GeocodingScreenData("addressDepartureFragment", "myAddressFragment", false))
        }

        runAndReplace(router, screen) {
            viewState.showEmptyState()
        }
    }

    /**
     * Delete and payment info failures are only logged, and the view is never told.
     */
    private object DeleteErrorHandler : (Throwable) -> Unit {
        override fun invoke(throwable: Throwable) {
            ErrorLogger.logError(throwable)
        }
    }

    private object ServiceErrorHandler : (Throwable) -> Unit {
        override fun invoke(throwable: Throwable) {
            ErrorLogger.logError(throwable)
        }

    }

}
