/*
 * Supplies Moxy with a MapViewState as the view state for OneScreenOrderCreationPresenter.
 */
package com.gartebex.ui.main.oneScreenOrderCreation

import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState
import app.ui.order.MapViewState

class `OneScreenOrderCreationPresenter$$ViewStateProvider` : ViewStateProvider() {
    override fun getViewState(): MvpViewState<out MvpView> = MapViewState()
}
