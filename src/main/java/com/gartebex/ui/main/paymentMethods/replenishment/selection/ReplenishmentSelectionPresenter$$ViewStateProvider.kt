/*
 * Supplies ReplenishmentSelectionViewState as the view state for ReplenishmentSelectionPresenter,
 * creating a new one on each call.
 */
package com.gartebex.ui.main.paymentMethods.replenishment.selection

import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState
import app.payment.ReplenishmentSelectionViewState

class `ReplenishmentSelectionPresenter$$ViewStateProvider` : ViewStateProvider() {
    override fun getViewState(): MvpViewState<out MvpView> = ReplenishmentSelectionViewState()
}
