/*
 * Holds one order's options, shows them, sends the selected ids to the server on every toggle, and
 * polls the order info while a view is attached. Polling runs on timer 2: onFirstViewAttach starts
 * it and also reloads on OrderChangedEvent. Each finish calls loadOrderInfo, which rearms the
 * timer while stateId is 1 and otherwise leaves for order processing. detachView cancels the
 * timer, and attachView reloads at once only when no timer exists. setOptions must come before the
 * first attach, because while orderOptions is null the other methods do nothing.
 */
package com.gartebex.ui.main.orderOptions.editOrderOptions

import app.address.FailScreenNavigator
import app.api.OrderApi
import app.api.ServiceUseCase
import com.gartebex.ui.common.base.BasePresenter
import com.gartebex.ui.navigation.FailScreenData
import com.gartebex.ui.navigation.OrderProcessingScreen
import editoptions.EditOrderOptionsView
import bus.OrderChangedEvent
import bus.RxBus
import app.ui.extensions.isNetworkError
import app.ui.extensions.parseApiError
import app.logging.ErrorLogger
import app.mapping.PaymentRepositoryImpl
import app.mapsupport.TimerRegistry
import app.booking.model.OptionIdsRequest
import app.model2.OptionsWithOrderId
import moxy.InjectViewState
import ru.terrakok.cicerone.Router

@InjectViewState
class EditOrderOptionsPresenter(
    private val router: Router,
    private val rxBusCommon: RxBus,
    private val orderProcessingUseCase: OrderApi,
    private val serviceUseCase: ServiceUseCase
) : BasePresenter<EditOrderOptionsView>() {

    /**
     * Allows only one getOrderInfo request at a time when timer, bus event and re-attach overlap.
     */
    private var loadingOrderInfo = false
    private var orderOptions: OptionsWithOrderId? = null

    override fun attachView(view: EditOrderOptionsView?) {
        super.attachView(view)
        // timer id 2 drives the polling of the order info
        if (TimerRegistry.TimerBuilder(2).getTimer() == null) {
            // When a timer exists, the reload is left to it.
            orderOptions?.let { loadOrderInfo(it.orderId) }
        }

    }

    override fun detachView(view: EditOrderOptionsView?) {
        super.detachView(view)
        // Stops polling while no view is attached.
        TimerRegistry.TimerBuilder(2).cancel()
    }


    fun openOrderProcessing() {
        // The orderId becomes null if setOptions was never called.
        router.replaceScreen(OrderProcessingScreen(orderOptions?.orderId))
    }


    override fun onFirstViewAttach() {
        super.onFirstViewAttach()

        // serviceName becomes the sign shown in the adapter. The cast throws if serviceUseCase is
        // another implementation.
        orderOptions?.options?.let { options ->
            viewState.showOptions(options, (serviceUseCase as PaymentRepositoryImpl).serviceName)
        }


        orderOptions?.let { optionsIntoPreview ->

            val orderId = optionsIntoPreview.orderId
            val timer = TimerRegistry.TimerBuilder(2)
            timer.setOnFinish { loadOrderInfo(orderId) }
            timer.start()
            // The bus triggers an immediate reload, but it is dropped if a load is already
            // running.
            subscribeToEvent(rxBusCommon, OrderChangedEvent::class.java) {
                loadOrderInfo(optionsIntoPreview.orderId)
            }
        }
    }

    fun setOptionSelected(id: Long, isChecked: Boolean) {

        // This changes the same OptionItem objects the adapter holds, so both stay in step.
        orderOptions?.options?.find { it.id == id }?.isSelected = isChecked

        // Sends the whole current selection, not the change. For example, with options 3, 5 and 7
        // and only 3 and 7 checked, it sends [3, 7]. The success result is ignored.
        orderOptions?.options?.filter { it.isSelected }?.map { it.id }?.let { list ->
            orderOptions?.let { optionsIntoPreview ->
                subscribe(
                    orderProcessingUseCase.rateDriver(
                        optionsIntoPreview.orderId,
                        OptionIdsRequest(list)
                    ), { },
                ) {
                    // A null parse result fails the code check and goes to the else branch.
                    val error = it.parseApiError()
                    // -10015: the order can no longer be changed here
                    if (error?.code == -10015) {
                        openOrderProcessing()
                    } else {
                        // Other errors are logged and shown on the fail screen. isNetworkError
                        // carries whether it was a network error.
                        ErrorLogger.log(it)
                        // The fail screen receives this order's options under the key
                        // "editOrderOptionsFragment".
                        orderOptions?.let { info ->
                            FailScreenNavigator.showFailScreen(
                                FailScreenData(
                                    previousScreenKey = "editOrderOptionsFragment",
                                    previousScreenParcelable = info,
                                    isNetworkError = it.isNetworkError()
                                ),
                                router
                            )
                        }
                    }
                }
            }

        }


    }

    fun setOptions(optionsWithOrderId: OptionsWithOrderId) {
        // Stores the reference, so later toggles change the caller's OptionItem objects.
        orderOptions = optionsWithOrderId
    }


    private fun loadOrderInfo(optionsId: Long) {
        // For example, if a bus event arrives while a timer-driven request is running, it returns
        // here without a second request.
        if (loadingOrderInfo) return
        loadingOrderInfo = true

        subscribe(orderProcessingUseCase.getOrderInfo(optionsId), { orderInfo ->
            if (orderInfo.stateId != 1) router.replaceScreen(OrderProcessingScreen(optionsId)) else {
                val timer = TimerRegistry.TimerBuilder(2)
                timer.setOnFinish { loadOrderInfo(optionsId) }
                timer.start()
                loadingOrderInfo = false
            }
        },
            {
                // On failure it logs the error, clears the flag and rearms the timer, so the
                // request is retried after the next timer period.
                ErrorLogger.log(it)
                loadingOrderInfo = false
                val timer = TimerRegistry.TimerBuilder(2)
                timer.setOnFinish { loadOrderInfo(optionsId) }
                timer.start()
            })
    }

}
