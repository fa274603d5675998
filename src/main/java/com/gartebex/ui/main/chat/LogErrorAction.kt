/*
 * Error callback that passes any Throwable unchanged to ErrorLogger.logError.
 */
package com.gartebex.ui.main.chat

import app.logging.ErrorLogger

internal object LogErrorAction : (Throwable) -> Unit {
    override fun invoke(it: Throwable) {
        ErrorLogger.logError(it)
    }
}
