package com.gartebex.ui.main.departureAddressMapScreen

import app.address.ui.MapViewState
import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState

// Moxy finds this provider by its generated class name
class `DepartureMapPresenter$$ViewStateProvider` : ViewStateProvider() {
    /**
     * Each call returns a new MapViewState; nothing is cached here.
     */
    override fun getViewState(): MvpViewState<out MvpView> {
        return MapViewState()
    }
}
