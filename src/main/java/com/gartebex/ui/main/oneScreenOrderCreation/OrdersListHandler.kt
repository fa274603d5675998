package com.gartebex.ui.main.oneScreenOrderCreation

/**
 * Passes whether the received list is empty to setOrdersListMode, then refreshes the order
 * buttons; the elements themselves are ignored.
 */
internal class OrdersListHandler(private val presenter: OneScreenOrderCreationPresenter) : (List<*>) -> Unit {
    override fun invoke(list: List<*>) {
        presenter.setOrdersListMode(list.isEmpty())
        presenter.updateOrderButtons()
    }
}
