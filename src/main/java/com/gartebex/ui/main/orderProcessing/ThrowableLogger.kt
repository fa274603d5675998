package com.gartebex.ui.main.orderProcessing

import app.logging.ErrorLogger as Logger

/**
 * Error callback for completable subscriptions that only logs the throwable; the error goes no
 * further.
 */
internal object ThrowableLogger : Function1<Throwable, Unit> {
    override fun invoke(throwable: Throwable) {
        Logger.error(throwable)
    }
}
