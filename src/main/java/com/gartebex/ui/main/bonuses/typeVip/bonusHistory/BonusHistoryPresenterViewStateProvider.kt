package com.gartebex.ui.main.bonuses.typeVip.bonusHistory

import app.transactions.TransactionHistoryViewState
import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState

/**
 * Supplies a TransactionHistoryViewState as the presenter's viewState, which relays view commands
 * to the fragment.
 */
class `BonusHistoryPresenter$$ViewStateProvider` : ViewStateProvider() {
    override fun getViewState(): MvpViewState<out MvpView> {
        return TransactionHistoryViewState()
    }
}
