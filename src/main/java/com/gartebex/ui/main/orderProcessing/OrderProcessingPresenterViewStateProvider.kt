/*
 * Gives Moxy the view state for OrderProcessingPresenter by creating a new MapViewState on each
 * request.
 */
package com.gartebex.ui.main.orderProcessing

import app.map.view.MapViewState
import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState

class `OrderProcessingPresenter$$ViewStateProvider` : ViewStateProvider() {
    override fun getViewState(): MvpViewState<out MvpView> = MapViewState()
}
