/*
 * Error callback for order-info loading that forwards the throwable to ErrorLogger.
 */
package com.gartebex.ui.main.chat

import app.logging.ErrorLogger

internal object PresenterErrorLogger : (Throwable) -> Unit {
    override fun invoke(throwable: Throwable) {
        ErrorLogger.logError(throwable)
    }
}
