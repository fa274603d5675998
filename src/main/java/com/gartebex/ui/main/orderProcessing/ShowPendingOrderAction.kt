/*
 * Shows the rating view only while the presenter's price-editing flag is off, then sets the flag,
 * so repeat calls do nothing until it is cleared.
 */
package com.gartebex.ui.main.orderProcessing

import app.map.view.OrderProcessingView

class ShowPendingOrderAction(private val presenter: OrderProcessingPresenter) : () -> Unit {
    override fun invoke() {
        if (!OrderProcessingPresenter.isPriceEditing(presenter)) {
            (presenter.viewState as OrderProcessingView).showRating()
            OrderProcessingPresenter.setPriceEditing(presenter, true)
        }
    }
}
