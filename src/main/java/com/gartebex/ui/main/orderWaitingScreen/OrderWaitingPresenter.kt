/*
 * Shows the car from the fragment's argument, then polls the order until its stateId is no longer
 * 3 and replaces this screen with OrderProcessingScreen. Polling is a chain of one-shot timers:
 * each TimerBuilder(2) finish calls loadOrderInfo, and a state-3 result or a failure starts the
 * next timer. An OrderChangedEvent for the same order can load early. Every path needs carInfo,
 * and showCarInfo and the first timer run only if setCarInfo came before the first attach.
 */
package com.gartebex.ui.main.orderWaitingScreen

import app.api.OrderApi
import bus.OrderChangedEvent
import bus.RxBus
import app.logging.ErrorLogger
import app.mapsupport.TimerRegistry
import app.model2.Order
import app.model2.WaitingCarInfo
import app.orderwaiting.OrderWaitingView
import com.gartebex.ui.common.base.BasePresenter
import com.gartebex.ui.navigation.OrderProcessingScreen
import moxy.InjectViewState
import ru.terrakok.cicerone.Router

@InjectViewState
class OrderWaitingPresenter(
    private val router: Router,
    private val rxBusCommon: RxBus,
    private val orderProcessingUseCase: OrderApi
) : BasePresenter<OrderWaitingView>() {

    private var carInfo: WaitingCarInfo? = null
    /**
     * Blocks overlapping getOrderInfo requests from the timer, the bus event and attachView. It is
     * cleared in handleOrderInfo and when the request fails.
     */
    private var orderRequested: Boolean = false

    fun setCarInfo(carInfoWithOrderId: WaitingCarInfo) {
        carInfo = carInfoWithOrderId
    }

    override fun onFirstViewAttach() {
        super.onFirstViewAttach()
        carInfo?.let { carInfo_ ->
            viewState.showCarInfo(carInfo_)
            TimerRegistry.TimerBuilder(2).apply {
                setOnFinish {
                    loadOrderInfo(carInfo_.orderId)
                }
                start()
            }
        }

        // An event for the shown order triggers a reload, subject to the orderRequested guard.
        // The id is compared with carInfo.
        subscribeToEvent(rxBusCommon, OrderChangedEvent::class.java) { event ->
            event.orderId?.let { orderId ->
                if (orderId == carInfo?.orderId) {
                    loadOrderInfo(orderId)
                }
            }
        }
    }

    override fun attachView(view: OrderWaitingView?) {
        super.attachView(view)

        // Reload only when no polling timer is running
        if (TimerRegistry.TimerBuilder(2).getTimer() == null) {
            carInfo?.let {
                loadOrderInfo(it.orderId)
            }
        }
    }

    private fun loadOrderInfo(orderId: Long) {
        // Every outcome must clear orderRequested, as handleOrderInfo and the error callback do,
        // or no later load would run.
        if (orderRequested || carInfo == null) {
            return
        }
        orderRequested = true

        subscribe(
            orderProcessingUseCase.getOrderInfo(orderId),
            ::handleOrderInfo
        ) { e ->
            orderRequested = false
            ErrorLogger.log(e)
            // A failed request is retried for the same id after another timer run, so errors do
            // not end polling.
            TimerRegistry.TimerBuilder(2).apply {
                setOnFinish { loadOrderInfo(orderId) }
                start()
            }
        }
    }

    override fun detachView(view: OrderWaitingView?) {
        super.detachView(view)
        // Stops the polling chain while no view is attached; attachView can start it again.
        TimerRegistry.TimerBuilder(2).cancel()
    }

    private fun navigateToOrderProcessing() {
        carInfo?.let {
            router.replaceScreen(
                OrderProcessingScreen(
                    it.orderId
                )
            )
        }
    }

    private fun handleOrderInfo(orderInfo: Order) {
        carInfo?.let {
            // Example: stateId 4 replaces the screen, while stateId 3 starts a timer whose finish
            // reloads the same orderId.
            if (orderInfo.stateId != 3) {
                navigateToOrderProcessing()
            } else {
                // Poll again while the order stays in state 3
                TimerRegistry.TimerBuilder(2).apply {
                    setOnFinish {
                        loadOrderInfo(it.orderId)
                    }
                    start()
                }
            }

            orderRequested = false
        }
    }

    fun cancelOrder() {
        carInfo?.let {
            val orderId = it.orderId
            // The check's result value is ignored. Success and failure both end on
            // OrderProcessingScreen for this order, and failure only adds a log entry.
            subscribe(
                orderProcessingUseCase.isOrderCancelable(orderId),
                { navigateToOrderProcessing() },
                ::navigateOnError
            )
        }
    }

    private fun navigateOnError(e: Throwable) {
        ErrorLogger.log(e)
        carInfo?.let { router.replaceScreen(OrderProcessingScreen(it.orderId)) }
    }
}
