package com.gartebex.ui.main.chat

import chatscreen.ChatView
import com.gartebex.OrderState
import com.gartebex.ui.common.base.BasePresenter
import com.gartebex.ui.navigation.OrderProcessingScreen
import com.gartebex.ui.navigation.OrdersListScreen
import moxy.InjectViewState
import ru.terrakok.cicerone.Router
import app.mapsupport.TimerRegistry
import app.api.OrderApi

@InjectViewState
class ChatPresenter(
        private val orderProcessingUseCase: OrderApi,
        private val router: Router
) : BasePresenter<ChatView>() {

    private var orderId: Long? = null
    private var chatPath: String? = null


    /**
     * Runs once per presenter. setOrderData must already have been called (the fragment does it in
     * onCreate), or neither polling nor the chat starts.
     */
    override fun onFirstViewAttach() {
        super.onFirstViewAttach()
        orderProcessingUseCase.clearOrders()
        loadOrderInfo()
        chatPath?.let { viewState.showChat(it) }
    }

    override fun onDestroy() {
        super.onDestroy()
        orderProcessingUseCase.refreshOrders()
    }

    private fun loadOrderInfo() {
        orderId?.let { orderId ->
            subscribe(
                    orderProcessingUseCase.getOrderInfo(orderId),
                    { orderInfo ->
                        when (OrderState.fromStatus(orderInfo.status)) {
                            // Active states keep polling: each response schedules the next load.
                            // Polling stops when the order leaves these states or a request fails,
                            // since errors are only logged.
                            OrderState.WAIT, OrderState.SET, OrderState.WORK -> {
                                // reload the order info once the timer fires
                                val updateOrder = TimerRegistry.TimerBuilder(2)
                                updateOrder.setOnFinish(this::loadOrderInfo)
                                updateOrder.start()
                            }
                            else -> {
                                // Any other state closes the chat through the fragment's back
                                // handling.
                                viewState.onCloseRequested()
                            }
                        }
                    },
                    PresenterErrorLogger
            )
        }
    }

    fun openOrderScreens() {
        orderId?.run {
            TimerRegistry.TimerBuilder(2).cancel()
            subscribe(orderProcessingUseCase.removeOrder(this), NoOpAction, LogErrorAction)
            router.newRootChain(OrdersListScreen(), OrderProcessingScreen(this))
        }
    }

    fun setOrderData(orderId: Long, chatPath: String) {
        this.orderId = orderId
        this.chatPath = chatPath
        // The result is ignored and failures are only logged.
        subscribe(orderProcessingUseCase.removeOrder(orderId), NoOpAction, LogErrorAction)
    }
}
