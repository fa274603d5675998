/*
 * Logs each route error through Timber and does nothing more.
 */
package com.gartebex.ui.main.orderCreation

import timber.log.Timber

internal object RouteErrorLogger : Function1<Throwable, Unit> {

    override fun invoke(it: Throwable) {
        Timber.e(it)
    }
}
