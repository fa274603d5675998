package com.gartebex.ui.main.history

import app.history.HistoryViewState
import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState

/**
 * Gives Moxy the view state that records and replays HistoryView commands.
 */
class `HistoryPresenter$$ViewStateProvider` : ViewStateProvider() {

    override fun getViewState(): MvpViewState<out MvpView> = HistoryViewState()
}
