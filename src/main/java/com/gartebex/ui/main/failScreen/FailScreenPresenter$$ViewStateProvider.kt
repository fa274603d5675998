/*
 * Supplies Moxy with the FailScreenViewState used as FailScreenPresenter's view state.
 */
package com.gartebex.ui.main.failScreen

import app.ui.messages.FailScreenViewState
import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState

class `FailScreenPresenter$$ViewStateProvider` : ViewStateProvider() {


    override fun getViewState(): MvpViewState<out MvpView> {
        return FailScreenViewState()
    }
}
