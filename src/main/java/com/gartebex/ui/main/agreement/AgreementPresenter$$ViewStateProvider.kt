/*
 * Supplies a new MessageViewState as the agreement presenter's viewState, never null despite the
 * nullable return type.
 */
package com.gartebex.ui.main.agreement

import app.ui.alerts.MessageViewState
import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState

class `AgreementPresenter$$ViewStateProvider` : ViewStateProvider() {

    override fun getViewState(): MvpViewState<out MvpView>? = MessageViewState()

}
