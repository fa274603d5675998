/*
 * Receipt-load failure callback forwarding the error to the presenter's fail-screen handling.
 */
package com.gartebex.ui.main.history.historyDetails

class OrderDetailsErrorListener(
    private val presenter: HistoryDetailsPresenter
) : (Throwable) -> Unit {
    override fun invoke(e: Throwable) {
        presenter.showOrderInfoError(e)
    }
}
