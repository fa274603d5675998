/*
 * Shared stateless error callback that only logs the given throwable.
 */
package com.gartebex.ui.main.history.historyDetails

import app.logging.ErrorLogger

object LogErrorListener : (Throwable) -> Unit {
    override fun invoke(e: Throwable) {
        ErrorLogger.log(e)
    }
}
