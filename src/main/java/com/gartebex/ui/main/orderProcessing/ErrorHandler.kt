/*
 * Error callback that passes every throwable to the presenter's showLoadError.
 */
package com.gartebex.ui.main.orderProcessing

class ErrorHandler(private val presenter: OrderProcessingPresenter) : (Throwable) -> Unit {
    override fun invoke(throwable: Throwable) {
        OrderProcessingPresenter.showLoadError(presenter, throwable)
    }
}
