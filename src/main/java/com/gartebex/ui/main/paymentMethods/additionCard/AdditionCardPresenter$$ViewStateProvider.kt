package com.gartebex.ui.main.paymentMethods.additionCard

import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState
import app.ui.toast.ToastViewState

/**
 * Gives Moxy the view state that records and replays ToastView commands.
 */
class `AdditionCardPresenter$$ViewStateProvider` : ViewStateProvider() {

    override fun getViewState(): MvpViewState<out MvpView> = ToastViewState()
}
