/*
 * Holds the order comment from the fragment, puts its text into the view and keeps re-fetching
 * that order's info while the view is attached. Each timer-triggered or bus-triggered fetch
 * schedules the next one when it finishes, whether it succeeds or fails, and orderInfoLoading
 * keeps two requests from running at once. Typed text is stored through setPromoCode.
 * submitComment reads it back and sends it through payOrder, then opens order processing on
 * success or the fail screen on error.
 */
package com.gartebex.ui.main.orderOptions.editOrderComment

import com.gartebex.ui.common.base.BasePresenter
import com.gartebex.ui.navigation.FailScreenData
import com.gartebex.ui.navigation.OrderProcessingScreen
import editcomment.EditOrderCommentView
import app.ui.extensions.isNetworkError
import app.address.FailScreenNavigator
import app.logging.ErrorLogger
import app.model2.Order
import app.model2.OrderComment
import moxy.InjectViewState
import app.booking.model.CommentRequest
import ru.terrakok.cicerone.Router
import bus.OrderChangedEvent
import bus.RxBus
import app.mapsupport.TimerRegistry
import app.api.OrderApi
import app.api.OrderDraft

@InjectViewState
class EditOrderCommentPresenter(
    private val router: Router,
    private val rxBusCommon: RxBus,
    private val orderUseCase: OrderDraft,
    private val orderProcessingUseCase: OrderApi
) : BasePresenter<EditOrderCommentView>() {
    /**
     * Stays null until setCommentWithOrderId is called; while null, seeding, polling, submitting
     * and every navigation here do nothing.
     */
    private var commentWithOrderId: OrderComment? = null
    /**
     * Stops getOrderInfo requests from the timer and the bus from overlapping; it is cleared
     * in onOrderInfoLoaded and when a load fails.
     */
    private var orderInfoLoading = false

    override fun onFirstViewAttach() {
        super.onFirstViewAttach()

        commentWithOrderId?.let {
            val comment = it.comment
            // A null comment leaves the text field as the layout has it.
            if(comment != null) {
                viewState.setComment(comment)
            }

            val mOrderId = it.orderId
            // The first load waits for the timer to finish instead of running right away.
            val orderStateTimerRegistry = TimerRegistry.TimerBuilder(2)
            orderStateTimerRegistry.setOnFinish {
                fetchOrderInfo(mOrderId)
            }
            orderStateTimerRegistry.start()

            // Events without an orderId, or naming another order, are ignored; the rest fetch
            // this order.
            subscribeToEvent(rxBusCommon, OrderChangedEvent::class.java) { event ->
                event.orderId?.toLong()?.takeIf { it == mOrderId }?.let { fetchOrderInfo(it) }
            }
        }
    }

    override fun attachView(view: EditOrderCommentView?) {
        super.attachView(view)
        val orderStateTimerRegistry = TimerRegistry.TimerBuilder(2)
        // Any fetch started here is dropped by the orderInfoLoading check if a load is already
        // running.
        if (orderStateTimerRegistry.getTimer() == null) {
            commentWithOrderId?.orderId?.let { orderId ->
                fetchOrderInfo(orderId)
            }
        }
    }

    override fun detachView(view: EditOrderCommentView?) {
        super.detachView(view)
        val orderStateTimerRegistry = TimerRegistry.TimerBuilder(2)
        // Stops the pending timer so no new fetch is scheduled from it while detached.
        orderStateTimerRegistry.cancel()
    }

    fun updateCommentText(textComment: String) {
        // The text goes into orderUseCase, and submitComment reads it back. For example, typing
        // "late" and then submitting sends CommentRequest("late"), while a null stored value is
        // sent as "".
        orderUseCase.setPromoCode(textComment)
        // For example, "a" shows the clear button and "" hides it, each with the matching text
        // size.
        if(textComment.isNotEmpty()) {
            viewState.showCloseButton()
        } else {
            viewState.hideCloseButton()
        }
    }

    fun exitToOrderProcessing() {
        viewState.dismissKeyboard()
        // Without comment data only the keyboard is hidden, yet the fragment still reports the
        // back press as handled.
        commentWithOrderId?.let {
            router.navigateTo(OrderProcessingScreen(it.orderId))
        }
    }

    fun submitComment() {
        commentWithOrderId?.let {orderComment ->
            val promoCode = orderUseCase.getPromoCode() ?: ""
            val orderId = orderComment.orderId
            // The comment request is sent through payOrder. Success dismisses the keyboard and
            // opens order processing for this orderId, and any error is logged and routed to the
            // fail screen.
            subscribe(orderProcessingUseCase.payOrder(
                orderId, CommentRequest(promoCode)),
                {
                    openOrderProcessing(orderId)
                },
                {
                    showFailScreen(it)
                })
        }
    }

    private fun openOrderProcessing(orderId: Long) {
        viewState.dismissKeyboard()
        router.navigateTo(OrderProcessingScreen(orderId))
    }

    private fun showFailScreen(e: Throwable) {
        ErrorLogger.log(e)
        // The fail screen receives the OrderComment as previousScreenParcelable, this screen's
        // tag, and whether the error is a network error.
        commentWithOrderId?.let { orderOptions ->
            val failScreenData = FailScreenData(
                "editOrderCommentFragment",
                previousScreenParcelable = orderOptions,
                isNetworkError = e.isNetworkError()
            )

            FailScreenNavigator.showFailScreen(failScreenData, router)
        }
    }

    fun setCommentWithOrderId(commentWithOrderId: OrderComment) {
        this.commentWithOrderId = commentWithOrderId
    }

    private fun fetchOrderInfo(orderId: Long) {
        // A bus event or timer firing during a running load is dropped, not queued.
        if (orderInfoLoading) return

        orderInfoLoading = true
        subscribe(
            orderProcessingUseCase.getOrderInfo(orderId),
            { orderInfo ->
                onOrderInfoLoaded(orderId, orderInfo)
            },
            { t ->
                orderInfoLoading = false
                // The flag is cleared before the retry is scheduled so the retried fetch is not
                // blocked. A failing request therefore keeps retrying on the timer with no limit.
                ErrorLogger.log(t)
                val orderStateTimerRegistry = TimerRegistry.TimerBuilder(2)
                orderStateTimerRegistry.setOnFinish { fetchOrderInfo(orderId) }
                orderStateTimerRegistry.start()
            })
    }

    private fun onOrderInfoLoaded(orderId: Long, orderInfo: Order) {

        // Each successful load schedules the next fetch, so polling continues until detachView
        // cancels the timer.
        val orderStateTimerRegistry = TimerRegistry.TimerBuilder(2)
        orderStateTimerRegistry.setOnFinish {
            fetchOrderInfo(orderId)
        }
        orderStateTimerRegistry.start()
        orderInfoLoading = false
    }
}
