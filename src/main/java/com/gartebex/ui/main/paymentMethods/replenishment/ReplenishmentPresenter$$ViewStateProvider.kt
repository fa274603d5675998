package com.gartebex.ui.main.paymentMethods.replenishment

import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState
import replenishment.ReplenishmentViewState

/**
 * Gives Moxy the view state that records and replays ReplenishmentView commands.
 */
class `ReplenishmentPresenter$$ViewStateProvider` : ViewStateProvider() {

    override fun getViewState(): MvpViewState<out MvpView> = ReplenishmentViewState()
}
