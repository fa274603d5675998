/*
 * Keeps the address-details edit screen in step with either a live order or a standalone client
 * address. startWithOrder stores the order id and calls loadOrder, and the TimerRegistry timer and
 * OrderChangedEvent then call loadOrder again. Each load either refreshes the timer or, for other
 * states, replaces the screen with order processing. setClientAddress clears the order id, and
 * loadOrder's guard then stops polling. The save methods send the edited details to the order API,
 * to the order draft, or to the favorites API, then navigate. attachView and detachView restart
 * and cancel the timer across view changes.
 */
package com.gartebex.ui.main.addressDetails

import app.address.FailScreenNavigator
import app.address.OrderStatusView
import app.api.FavoritesApi
import app.api.OrderApi
import app.api.OrderDraft
import app.api.ProfileStore
import bus.OrderChangedEvent
import bus.RxBus
import app.entity.SavedAddress
import app.data.mapper.toAddressDto
import app.logging.ErrorLogger
import app.mapping.toClientAddress
import app.model2.ClientAddress
import app.mapsupport.TimerRegistry
import app.ui.extensions.isNetworkError
import com.gartebex.ui.common.base.BasePresenter
import com.gartebex.ui.navigation.FailScreen
import com.gartebex.ui.navigation.FailScreenData
import com.gartebex.ui.navigation.OrderProcessingScreen
import moxy.InjectViewState
import ru.terrakok.cicerone.Router

@InjectViewState
class AddressDetailsEditPresenter(
    private val router: Router,
    private val rxBusCommon: RxBus,
    private val profileUseCase: ProfileStore,
    private val orderUseCase: OrderDraft,
    private val myAddressesUseCase: FavoritesApi,
    private val orderProcessingUseCase: OrderApi
) : BasePresenter<OrderStatusView>() {

    /**
     * Exactly one of orderId and clientAddress is set by the two start methods; loadOrder does
     * nothing while orderId is null.
     */
    private var orderId: Long? = null
    private var clientAddress: ClientAddress? = null

    /**
     * Stops a second loadOrder from running while a request is still in flight, which can happen
     * because startWithOrder, the timer, attach and bus events can each trigger one.
     */
    private var loading: Boolean = false

    private fun loadOrder(orderId: Long) {

        if (loading || this.orderId == null)
            return

        loading = true

        // On success with orderId still set, it either re-arms the timer or leaves for the
        // processing screen.
        subscribe(orderProcessingUseCase.loadOrderInfo(orderId),
            {
                this.orderId?.let { orderId ->

                    when {
                        // Keep polling the order while it stays in one of these states
                        it.stateId == 1 || it.stateId == 2 || it.stateId == 7 -> {
                            with(TimerRegistry.TimerBuilder(2)) {
                                setOnFinish { loadOrder(orderId) }
                                start()
                            }
                            // Fields are filled only on the first poll, so later polls don't
                            // overwrite what the user has typed.
                            if (clientAddress == null) {
                                clientAddress = toClientAddress(it.route)
                                clientAddress?.let {
                                    with(it) {
                                        viewState.showOrder(details)
                                        // Falls back to fullAddress when formattedName is empty.
                                        viewState.showMessage(with(address.formattedName) { if (isEmpty()) address.fullAddress else this })
                                    }
                                }
                            }
                        }
                        else -> router.replaceScreen(OrderProcessingScreen(orderId))
                    }

                    loading = false
                }


            },
            {
                loading = false
                ErrorLogger.log(it)
                // The fail screen is told whether the error was a network error.
                FailScreenNavigator.showFailScreen(FailScreenData("addressDetailsEditFragment", this.orderId, isNetworkError = it.isNetworkError()), router)
            })
    }

    override fun attachView(view: OrderStatusView?) {
        super.attachView(view)
        // Reloads only when no timer is registered, so a running timer is not doubled up.
        if (TimerRegistry.TimerBuilder(2).getTimer() == null)
            orderId?.let { loadOrder(it) }
    }

    override fun detachView(view: OrderStatusView?) {
        super.detachView(view)
        // Cancelling on detach stops polling while no view is attached.
        with(TimerRegistry.TimerBuilder(2)) {
            cancel()
        }
    }

    override fun onFirstViewAttach() {
        super.onFirstViewAttach()

        // orderId must already be set by startWithOrder before the first attach, or neither the
        // timer nor the event subscription is created.
        orderId?.run {
            with(TimerRegistry.TimerBuilder(2)) {
                setOnFinish { loadOrder(this@run) }
                start()
            }
            subscribeToEvent(rxBusCommon, OrderChangedEvent::class.java) {
                loadOrder(this@run)
            }
        }
    }

    fun proceedToOrder() {
        // With an order the keyboard is hidden and the screen is replaced; without one the router
        // simply exits.
        orderId?.let {
            viewState.showError()
            router.replaceScreen(OrderProcessingScreen(it))
        } ?: router.exit()
    }

    fun saveAddressDetails(addressDetails: ClientAddress.Details) {

        viewState.showError()

        orderId?.run {
            // On success the user goes to order processing; on failure the error is logged and a
            // fail screen is pushed.
            subscribe(orderProcessingUseCase.updateAddress(this, addressDetails),
                { proceedToOrder() },
                {
                    ErrorLogger.log(it)
                    viewState.showError()
                    router.navigateTo(FailScreen(FailScreenData("addressDetailsEditFragment", orderId)))
                })
        } ?: run {
            // Without an order the details go to the draft and the screen exits.
            orderUseCase.setAddressType(addressDetails)
            proceedToOrder()
        }
    }

    fun addToMyAddresses(addressDetails: ClientAddress.Details) {

        clientAddress?.apply {
            // Overwrites the stored address's details in place before saving it as a favorite.
            details = addressDetails
            // Saved with id 0 and an empty alias; nothing happens if clientAddress is null.
            subscribe(myAddressesUseCase.saveAddress(SavedAddress(id = 0L,
                address = address.toAddressDto(),
                entrance = details.entrance,
                flat = details.flat,
                comment = details.comment,
                alias = "",
                pickupPointId = pickupPointId)),
                onComplete = { viewState.showLoader() },
                onError = { ErrorLogger.log(it) })
        }
    }

    fun setClientAddress(clientAddress: ClientAddress) {
        orderId = null
        this.clientAddress = clientAddress
        with(clientAddress) {
            viewState.showOrder(details)
            viewState.showMessage(with(address.formattedName) { if (isEmpty()) address.fullAddress else this })
        }

        // Unverified profiles lose the add-to-my-addresses button.
        if (!profileUseCase.isVerified())
            viewState.hideLoader()
    }

    fun startWithOrder(orderId: Long) {
        this.orderId = orderId
        // Clearing clientAddress lets the first successful load fill the fields from the order
        // route.
        clientAddress = null
        loadOrder(orderId)
    }
}
