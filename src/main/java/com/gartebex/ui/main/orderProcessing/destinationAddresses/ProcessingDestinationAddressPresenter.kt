/*
 * Presenter for the destination-address editor: it keeps the order id and a snapshot of the
 * starting addresses, while the live list is held by the order use case, which receives every move
 * and removal. Saving compares the live list with the snapshot. An unchanged list just exits.
 * Otherwise it finishes the order on an io thread and exits on the main thread once that
 * completes.
 */
package com.gartebex.ui.main.orderProcessing.destinationAddresses

import com.gartebex.ui.common.base.BasePresenter
import com.gartebex.ui.navigation.AddressDestinationScreen
import com.gartebex.ui.navigation.GeocodingScreenData
import destinationview.ProcessingDestinationAddressView
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.kotlin.plusAssign
import io.reactivex.rxjava3.schedulers.Schedulers
import app.model2.ClientAddress
import moxy.InjectViewState
import moxy.MvpView
import ru.terrakok.cicerone.Router
import timber.log.Timber
import app.api.OrderApi

@InjectViewState
class ProcessingDestinationAddressPresenter(
    private val orderProcessingUseCase: OrderApi,
    private val router: Router
) : BasePresenter<MvpView>() {

    private var orderId: Long = 0L;
    /**
     * Snapshot of the addresses passed to setAddresses, used only by saveAddresses to detect
     * edits.
     */
    private var addresses: ArrayList<ClientAddress> = arrayListOf();

    /**
     * Each attach shows the use case's current addresses, so edits made before a reattach are
     * shown.
     */
    override fun attachView(view: MvpView?) {
        super.attachView(view as ProcessingDestinationAddressView)
        (viewState as ProcessingDestinationAddressView).showAddresses(orderProcessingUseCase.addresses.map { it.address })
    }

    fun moveAddress(fromPosition: Int, toPosition: Int) {
        orderProcessingUseCase.moveAddress(fromPosition, toPosition)
    }

    fun removeAddress(position: Int) {
        orderProcessingUseCase.removeAddress(position)
    }

    fun openAddressPicker() {
        router.navigateTo(
            AddressDestinationScreen(
                GeocodingScreenData(
                    "processingAddressDestinationFragment",
                    "processingDestinationAddressesFragment",
                    false
                )
            )
        )
    }

    fun setAddresses(orderId: Long, addresses: List<ClientAddress>) {
        this.orderId = orderId;
        // The list is copied so that later changes to the caller's list do not alter the snapshot.
        this.addresses = ArrayList(addresses)
        orderProcessingUseCase.setAddresses(addresses)
    }

    fun saveAddresses() {
        val currentAddresses = orderProcessingUseCase.addresses.toTypedArray()
        // Nothing changed since the screen was opened: just leave
        if (addresses.toTypedArray().contentEquals(currentAddresses)) {
            router.exit()
            return;
        }
        // On failure the error is only logged and the screen stays open.
        disposables += orderProcessingUseCase.finishOrder(orderId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ router.exit() }, { Timber.e(it) })
    }

}
