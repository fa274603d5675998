/*
 * Error handler that ignores the throwable and replaces the view's tariff summaries with an empty
 * list.
 */
package com.gartebex.ui.main.oneScreenOrderCreation

import app.ui.order.OrderCreationView

internal class EmptyListOnError(private val presenter: OneScreenOrderCreationPresenter) : (Throwable) -> Unit {
    override fun invoke(throwable: Throwable) {
        val viewState = presenter.viewState as OrderCreationView
        viewState.showTariffSummaries(emptyList<Nothing>())
    }
}
