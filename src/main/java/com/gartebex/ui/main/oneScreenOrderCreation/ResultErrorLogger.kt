package com.gartebex.ui.main.oneScreenOrderCreation

import timber.log.Timber


/**
 * Forwards the throwable to Timber.e and does not rethrow it.
 */
internal object ResultErrorLogger : (Throwable) -> Unit {
    override fun invoke(throwable: Throwable) {
        Timber.e(throwable)
    }
}
