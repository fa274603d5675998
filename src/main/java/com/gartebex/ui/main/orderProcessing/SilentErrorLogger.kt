/*
 * Error callback that logs each throwable through Timber and does nothing else.
 */
package com.gartebex.ui.main.orderProcessing

import timber.log.Timber

object SilentErrorLogger : (Throwable) -> Unit {
    override fun invoke(throwable: Throwable) {
        Timber.e(throwable)
    }
}
