package com.gartebex.ui.main.oneScreenOrderCreation

import app.ui.order.OrderCreationView

/**
 * Clears the tariffs on the presenter's view state, which is cast to OrderCreationView and throws
 * for any other type.
 */
internal class ShowEmptyStateAction(private val presenter: OneScreenOrderCreationPresenter) : () -> Unit {
    override fun invoke() {
        val view = presenter.viewState as OrderCreationView
        view.clearTariffs()
    }
}
