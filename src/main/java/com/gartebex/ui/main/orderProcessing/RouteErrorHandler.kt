/*
 * Failure path of a route load: it logs the error, posts the prepared DetailsViewState without
 * setting route points, then applies the order state to the order.
 */
package com.gartebex.ui.main.orderProcessing

import com.gartebex.OrderState
import bus.DetailsViewState
import app.model2.Order
import timber.log.Timber

class RouteErrorHandler(
    private val presenter: OrderProcessingPresenter,
    private val state: DetailsViewState,
    private val orderState: OrderState,
    private val order: Order
) : (Throwable) -> Unit {
    override fun invoke(throwable: Throwable) {
        Timber.e(throwable)
        OrderProcessingPresenter.getRxBusCommon(presenter).post(state)
        OrderProcessingPresenter.applyOrderState(presenter, orderState, order)
    }
}
