/*
 * Supplies Moxy with an OrdersViewState, through which OrdersListPresenter's viewState calls reach
 * the fragment.
 */
package com.gartebex.ui.main.ordersList

import app.orders.ui.OrdersViewState
import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState

class `OrdersListPresenter$$ViewStateProvider` : ViewStateProvider() {

    override fun getViewState(): MvpViewState<out MvpView> = OrdersViewState()
}
