/*
 * Gives Moxy a new PaymentSelectionViewState, through which PaymentSelectionPresenter sends its
 * view commands.
 */
package com.gartebex.ui.main.paymentMethods.selection

import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState
import app.payments.selection.PaymentSelectionViewState

class `PaymentSelectionPresenter$$ViewStateProvider` : ViewStateProvider() {
    override fun getViewState(): MvpViewState<out MvpView> = PaymentSelectionViewState()
}
