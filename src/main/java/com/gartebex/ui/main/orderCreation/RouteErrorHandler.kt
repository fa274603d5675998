/*
 * Logs each route error through Timber; the presenter is held but not called.
 */
package com.gartebex.ui.main.orderCreation

import timber.log.Timber

internal class RouteErrorHandler(private val presenter: OrderCreationMapPresenter) : Function1<Throwable, Unit> {

    override fun invoke(it: Throwable) {
        Timber.e(it)
    }
}
