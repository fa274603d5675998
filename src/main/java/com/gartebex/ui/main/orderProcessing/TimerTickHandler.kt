/*
 * Consumer of a numeric tick whose value is used as the current order id, stored in the use case
 * before the presenter shows the from-to distance.
 */
package com.gartebex.ui.main.orderProcessing

import com.gartebex.OrderState
import app.model2.GeoPoint

class TimerTickHandler(
    private val presenter: OrderProcessingPresenter,
    private val from: GeoPoint,
    private val to: GeoPoint,
    private val orderState: OrderState
) : (Number) -> Unit {
    override fun invoke(value: Number) {
        // toLong truncates fractions, so 7.9 becomes order id 7.
        val orderId: Long = value.toLong()
        OrderProcessingPresenter.getOrderProcessingUseCase(presenter).setCurrentOrderId(orderId)
        OrderProcessingPresenter.showDistanceFor(
            presenter,
            from,
            to,
            orderState
        )
    }
}
