/*
 * Consumer of a Connection that hands it to the presenter through setChatInfo.
 */
package com.gartebex.ui.main.orderProcessing

import app.model2.Connection

class OrderStateHandler(private val presenter: OrderProcessingPresenter) :
    (Connection) -> Unit {
    override fun invoke(details: Connection) {
        OrderProcessingPresenter.setChatInfo(presenter, details)
    }
}
