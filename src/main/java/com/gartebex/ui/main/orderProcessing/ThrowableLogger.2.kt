package com.gartebex.ui.main.orderProcessing

import timber.log.Timber

/**
 * Error consumer that only logs to Timber; the error goes no further.
 */
object ThrowableLogger : (Throwable) -> Unit {
    override fun invoke(throwable: Throwable) {
        Timber.e(throwable)
    }
}
