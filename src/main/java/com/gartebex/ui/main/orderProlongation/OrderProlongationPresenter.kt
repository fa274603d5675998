/*
 * Holds one order, shows its route once, then polls the order through a TimerRegistry timer while
 * it stays in state 1 and flagged. After any prolong or cancel, and after a poll that ends, it
 * returns to the order processing screen. setOrderInfo must run before the first view attach,
 * since every other method does nothing without an order. Detaching cancels the timer, and
 * reattaching restarts polling when no timer is registered.
 */
package com.gartebex.ui.main.orderProlongation

import app.api.OrderApi
import bus.OrderChangedEvent
import bus.RxBus
import com.gartebex.ui.common.base.BasePresenter
import com.gartebex.ui.navigation.OrderProcessingScreen
import app.logging.ErrorLogger
import app.model2.Order
import moxy.InjectViewState
import prolongation.OrderProlongationView
import ru.terrakok.cicerone.Router
import app.mapsupport.TimerRegistry

@InjectViewState
class OrderProlongationPresenter(private val router: Router,
                                 private val rxBusCommon: RxBus,
                                 private val orderProcessingUseCase: OrderApi,
                                 ): BasePresenter<OrderProlongationView>() {

    private var orderInfo: Order? = null
    private var requestInProgress = false
    /**
     * Taken from the order's timestamp in setOrderInfo, and used as the id in every API call and
     * event check.
     */
    private var orderId = 0L

    override fun attachView(view: OrderProlongationView?) {
        super.attachView(view)
        // Resumes polling after detachView cancelled the timer, but only when no timer is
        // registered.
        if(TimerRegistry.TimerBuilder(2).getTimer() == null && orderInfo != null) {
            loadOrderInfo(orderId)
        }
    }

    override fun detachView(view: OrderProlongationView?) {
        super.detachView(view)
        TimerRegistry.TimerBuilder(2).cancel()
    }

    override fun onFirstViewAttach() {
        super.onFirstViewAttach()
        orderInfo?.let {
            if(it.route.isNotEmpty()) {
                viewState.showRoute(it.route.map { it.address })
            }
            val timerBuilder = TimerRegistry.TimerBuilder(2)
            timerBuilder.setOnFinish { loadOrderInfo(orderId) }
            timerBuilder.start()
        }
        // An OrderChangedEvent for the held order loads it; events for other orders are ignored.
        subscribeToEvent(rxBusCommon, OrderChangedEvent::class.java) {
            it.orderId?.takeIf { it == orderId }?.let {
                loadOrderInfo(it)
            }
        }
    }

    /**
     * The screen goes back to the order whether cancelling succeeds or fails. A failure is only
     * logged.
     */
    fun cancelOrder() {
        orderInfo?.let {
            subscribeCompletable(orderProcessingUseCase.cancelOrder(orderId),
                    { navigateToOrder() },
                    {
                        ErrorLogger.log(it)
                        navigateToOrder()
                    })
        }
    }

    /**
     * Follows the same flow as cancelOrder and sends minutes with the status update.
     */
    fun prolongOrder(minutes: Int) {
        orderInfo?.let {
            subscribeSingle(orderProcessingUseCase.updateStatus(orderId, minutes),
                    { navigateToOrder() },
                    {
                        ErrorLogger.log(it)
                        navigateToOrder()
                    })
        }
    }

    fun setOrderInfo(orderData: Order) {
        orderInfo = orderData
        orderId = orderData.timestamp
    }

    /**
     * Uses Cicerone's backTo to pop back to the OrderProcessingScreen for orderId.
     */
    private fun navigateToOrder() {
        orderInfo?.let {
            router.backTo(OrderProcessingScreen(orderId))
        }
    }

    private fun loadOrderInfo(orderId: Long) {
        // At most one getOrderInfo runs at a time. The flag is cleared on success and on failure.
        if (!requestInProgress && orderInfo != null) {
            requestInProgress = true
            subscribeSingle(orderProcessingUseCase.getOrderInfo(orderId),
                    {
                        // While the order is still in state 1 and flagged, poll again when the timer fires
                        if(it.stateId == 1 && it.isFlagged) {
                            val timerBuilder = TimerRegistry.TimerBuilder(2)
                            // The timer callbacks read the field this.orderId, not the parameter.
                            timerBuilder.setOnFinish { loadOrderInfo(this.orderId) }
                            timerBuilder.start()
                        } else {
                            navigateToOrder()
                        }
                        requestInProgress = false
                    }, {
                        // A failed load is retried when a new timer fires, so polling continues
                        // after errors.
                        ErrorLogger.log(it)
                        requestInProgress = false
                        val timerBuilder = TimerRegistry.TimerBuilder(2)
                        timerBuilder.setOnFinish { loadOrderInfo(this.orderId) }
                        timerBuilder.start()
                    })
        }
    }
}
