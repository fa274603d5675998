/*
 * Error callback for the line-info load that only logs the throwable.
 */
package com.gartebex.ui.main.history.historyDetails

import app.logging.ErrorLogger

class HistoryLoadErrorListener(
    private val presenter: HistoryDetailsPresenter
) : (Throwable) -> Unit {
    override fun invoke(e: Throwable) {
        ErrorLogger.log(e)
    }
}
