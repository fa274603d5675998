/*
 * Parameterless callback that makes the presenter reload its order info.
 */
package com.gartebex.ui.main.orderProcessing

class OrderStartAction(private val presenter: OrderProcessingPresenter) : () -> Unit {
    override fun invoke() {
        OrderProcessingPresenter.reloadOrderInfo(presenter)
    }
}
