package com.gartebex.ui.main.oneScreenOrderCreation

import timber.log.Timber


/**
 * Logs the load error via Timber, then has the presenter recompute its order buttons; nothing is
 * rethrown.
 */
internal class LoadErrorHandler(private val presenter: OneScreenOrderCreationPresenter) : (Throwable) -> Unit {
    override fun invoke(throwable: Throwable) {
        Timber.e(throwable)
        val presenter = presenter
        presenter.updateOrderButtons()
    }
}
