package com.gartebex.ui.main.geocodingScreen

import geocoding.GeocodingViewState
import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState

/**
 * Gives Moxy the view state that records and replays GeocodingView commands.
 */
class `GeocodingPresenter$$ViewStateProvider` : ViewStateProvider() {

    override fun getViewState(): MvpViewState<out MvpView> = GeocodingViewState()
}
