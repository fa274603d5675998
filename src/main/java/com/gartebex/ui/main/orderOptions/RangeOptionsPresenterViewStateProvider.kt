/*
 * Gives Moxy the view state for RangeOptionsPresenter. Each call returns a new
 * RangeOptionsViewState.
 */
package com.gartebex.ui.main.orderOptions

import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState
import rangeoptions.RangeOptionsViewState

class `RangeOptionsPresenter$$ViewStateProvider` :
    ViewStateProvider() {

    override fun getViewState(): MvpViewState<out MvpView> {
        return RangeOptionsViewState()
    }
}
