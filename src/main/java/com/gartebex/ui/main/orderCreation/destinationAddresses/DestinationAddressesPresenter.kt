/*
 * Drives the destination list screen from the tariffs list in OrderDraft. Each attachView, and
 * each removeAddress that passes its check, pushes the list to the view with two flags: editable
 * when the order is not scheduled, and drag enabled when isNotAdvanced is true. Editing and adding
 * both navigate to AddressDestinationScreen with new GeocodingScreenData. An edit also carries the
 * address's position and formatted name. moveAddress only forwards the two positions and does not
 * redraw.
 */
package com.gartebex.ui.main.orderCreation.destinationAddresses

import com.gartebex.ui.common.base.BasePresenter
import com.gartebex.ui.navigation.AddressDestinationScreen
import com.gartebex.ui.navigation.GeocodingScreenData
import destinations.DestinationAddressesView
import app.model2.Address2
import moxy.InjectViewState
import ru.terrakok.cicerone.Router
import app.api.OrderDraft
import app.api.ServiceUseCase

@InjectViewState
class DestinationAddressesPresenter(
    private val orderUseCase: OrderDraft,
    private val serviceUseCase: ServiceUseCase,
    private val router: Router
) : BasePresenter<DestinationAddressesView>() {


    /**
     * A new object is built on every call, so the position and name set in editAddress never carry
     * over into addAddress.
     */
    private fun createGeocodingData() = GeocodingScreenData(
            "addressDestinationFragment",
            "destinationAddressesFragment"
        )


    override fun attachView(view: DestinationAddressesView?) {
        super.attachView(view)
        viewState.showAddresses(orderUseCase.tariffs, !orderUseCase.isScheduled(), serviceUseCase.isNotAdvanced())
    }


    fun editAddress(address: Address2) {
        val data = createGeocodingData()
        // indexOf matches by equals and returns the first match, or -1 if the address is not in
        // tariffs.
        data.currentAddressPosition = orderUseCase.tariffs.indexOf(address)
        data.selectedAddress = address.formattedName
        router.navigateTo(AddressDestinationScreen(data))
    }


    fun moveAddress(fromPosition: Int, toPosition: Int) {
        orderUseCase.setTimeSlot(fromPosition, toPosition)
    }


    /**
     * With one item left and isNotAdvanced false, the method returns with no change and no redraw.
     * With two or more items, or when isNotAdvanced is true, the position is passed to
     * setPassengers.
     */
    fun removeAddress(position: Int) {
        if (orderUseCase.tariffs.size == 1
            && !serviceUseCase.isNotAdvanced()
        ) return
        orderUseCase.setPassengers(position)
        viewState.showAddresses(orderUseCase.tariffs, !orderUseCase.isScheduled(), serviceUseCase.isNotAdvanced())
    }

    fun goBack() {
        router.exit()
    }

    fun addAddress() {
        router.navigateTo(AddressDestinationScreen(createGeocodingData()))
    }


}
