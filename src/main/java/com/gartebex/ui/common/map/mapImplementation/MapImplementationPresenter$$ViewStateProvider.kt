package com.gartebex.ui.common.map.mapImplementation

import app.map2.MapViewState
import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState

/**
 * Gives the presenter a MapViewState (the view state of MapScreenView), which Moxy uses as its
 * viewState.
 */
class `MapImplementationPresenter$$ViewStateProvider` : ViewStateProvider() {

    override fun getViewState(): MvpViewState<out MvpView> {
        return MapViewState()
    }
}
