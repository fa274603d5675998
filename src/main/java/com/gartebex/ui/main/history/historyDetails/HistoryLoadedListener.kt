/*
 * Success callback for the line-info load, passing the response straight to onHistoryLoaded.
 */
package com.gartebex.ui.main.history.historyDetails

import app.booking.model.HistoryResponse

class HistoryLoadedListener(
    private val presenter: HistoryDetailsPresenter
) : (HistoryResponse) -> Unit {
    override fun invoke(response: HistoryResponse) {
        presenter.onHistoryLoaded(response)
    }
}
