package com.gartebex.ui.main.orderCreation

import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState
import app.order.map.OrderMapViewState

// Moxy finds this class through the presenter's class name
class `OrderCreationMapPresenter$$ViewStateProvider` : ViewStateProvider() {
    /**
     * Every call creates a new OrderMapViewState, so no two presenters share one.
     */
    override fun getViewState(): MvpViewState<out MvpView> =
        OrderMapViewState()
}
