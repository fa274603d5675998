/*
 * Error callback for subscriptions that hands each throwable to the app error logger.
 */
package com.gartebex.ui.main.orderProcessing

import app.logging.ErrorLogger as Logger

internal object ErrorLogger : Function1<Throwable, Unit> {
    override fun invoke(error: Throwable) {
        Logger.error(error)
    }
}
