/*
 * Orders-list callback telling the presenter only whether the list was empty.
 */
package com.gartebex.ui.main.history.historyDetails

class OrdersListListener(private val presenter: HistoryDetailsPresenter) :
    (List<*>) -> Unit {
    override fun invoke(ordersList: List<*>) {
        presenter.navigateAfterOrdersCheck(ordersList.isEmpty())
    }
}
