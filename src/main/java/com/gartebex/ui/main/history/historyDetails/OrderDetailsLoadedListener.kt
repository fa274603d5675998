/*
 * Receipt-load success callback handing the receipt to the presenter to store and display.
 */
package com.gartebex.ui.main.history.historyDetails

import app.model2.OrderReceipt

class OrderDetailsLoadedListener(
    private val presenter: HistoryDetailsPresenter
) : (OrderReceipt) -> Unit {
    override fun invoke(orderInfo: OrderReceipt) {
        presenter.showOrderDetails(orderInfo)
    }
}
