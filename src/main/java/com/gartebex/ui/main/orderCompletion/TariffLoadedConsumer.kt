/*
 * Passes each loaded order to the view's summary display.
 */
package com.gartebex.ui.main.orderCompletion

import app.model2.Order

internal class TariffLoadedConsumer(private val presenter: OrderCompletionPresenter) : Function1<Order, Unit> {

    override fun invoke(it: Order) {
        presenter.viewState.showSummary(it)
    }
}
