package com.gartebex.ui.main.telrono.myOrders

import app.orders.ui2.DriverTicketsViewState
import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState

/**
 * Gives Moxy the view state that records and replays DriverTicketsView commands.
 */
class `MyOrdersPresenter$$ViewStateProvider` : ViewStateProvider() {

    override fun getViewState(): MvpViewState<out MvpView> = DriverTicketsViewState()
}
