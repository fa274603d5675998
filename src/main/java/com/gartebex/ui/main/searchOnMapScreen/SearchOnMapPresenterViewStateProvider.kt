/*
 * Hands Moxy a new MapViewState instance on each call to getViewState.
 */
package com.gartebex.ui.main.searchOnMapScreen

import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState
import app.map.view2.MapViewState

class `SearchOnMapPresenter$$ViewStateProvider` : ViewStateProvider() {

    override fun getViewState(): MvpViewState<out MvpView> {
        return MapViewState()
    }
}
