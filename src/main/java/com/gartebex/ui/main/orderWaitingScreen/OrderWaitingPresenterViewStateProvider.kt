/*
 * Supplies Moxy with an OrderWaitingViewState, through which OrderWaitingPresenter's viewState
 * calls reach the view.
 */
package com.gartebex.ui.main.orderWaitingScreen

import app.orderwaiting.OrderWaitingViewState
import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState

class `OrderWaitingPresenter$$ViewStateProvider` : ViewStateProvider() {

    override fun getViewState(): MvpViewState<out MvpView> = OrderWaitingViewState()
}
