package com.gartebex.ui.main.oneScreenOrderCreation

import app.model2.Driver
import app.ui.order.OrderCreationView

/**
 * Shows the received list as tariff summaries; the cast to List<Driver> is unchecked, so elements
 * are not verified here.
 */
internal class OrdersListViewHandler(private val presenter: OneScreenOrderCreationPresenter) : (List<*>) -> Unit {
    override fun invoke(list: List<*>) {
        val viewState = presenter.viewState as OrderCreationView
        viewState.showTariffSummaries(list as List<Driver>)
    }
}
