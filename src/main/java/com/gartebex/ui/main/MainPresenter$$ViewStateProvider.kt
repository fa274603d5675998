/*
 * Supplies Moxy with a new MainViewState that records and replays MainView commands for
 * MainPresenter.
 */
package com.gartebex.ui.main

import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState
import mainscreen.MainViewState

class `MainPresenter$$ViewStateProvider` : ViewStateProvider() {
    override fun getViewState(): MvpViewState<out MvpView> = MainViewState()
}
