/*
 * Gives Moxy a new TestMapViewState, through which TestMapPresenter's viewState calls reach
 * TestMapFragment.
 */
package com.gartebex.ui.main.testMap

import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState
import presentation.view.TestMapViewState

class `TestMapPresenter$$ViewStateProvider` : ViewStateProvider() {

    override fun getViewState(): MvpViewState<out MvpView> = TestMapViewState()
}
