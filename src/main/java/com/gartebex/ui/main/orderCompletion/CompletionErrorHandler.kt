/*
 * Ends the completion screen through the presenter's normal exit when loading fails.
 */
package com.gartebex.ui.main.orderCompletion

internal class CompletionErrorHandler(private val presenter: OrderCompletionPresenter) : Function1<Throwable, Unit> {

    override fun invoke(it: Throwable) {
        OrderCompletionPresenter.proceedAfterError(presenter)
    }
}
