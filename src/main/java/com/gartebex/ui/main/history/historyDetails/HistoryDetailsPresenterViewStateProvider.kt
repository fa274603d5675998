/*
 * Gives Moxy the view state for the history details presenter, a new HistoryDetailsViewState per
 * call.
 */
package com.gartebex.ui.main.history.historyDetails

import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState
import views.HistoryDetailsViewState

class `HistoryDetailsPresenter$$ViewStateProvider` : ViewStateProvider() {
    override fun getViewState(): MvpViewState<out MvpView> {
        return HistoryDetailsViewState()
    }
}
