/*
 * Hands each receipt the stream emits to the presenter, which shows the amount due and the service
 * name.
 */
package com.gartebex.ui.main.orderCompletion

import app.model2.OrderReceipt

internal class OrderInfoConsumer(private val presenter: OrderCompletionPresenter) : Function1<OrderReceipt, Unit> {

    override fun invoke(it: OrderReceipt) {
        OrderCompletionPresenter.showOrderInfo(presenter, it)
    }
}
