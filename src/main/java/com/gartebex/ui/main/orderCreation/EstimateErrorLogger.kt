/*
 * Logs each estimate error through Timber and otherwise ignores it.
 */
package com.gartebex.ui.main.orderCreation

import timber.log.Timber

internal object EstimateErrorLogger : Function1<Throwable, Unit> {

    override fun invoke(it: Throwable) {
        Timber.e(it)
    }
}
