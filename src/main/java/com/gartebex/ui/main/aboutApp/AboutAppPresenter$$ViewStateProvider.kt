/*
 * Gives Moxy a new MessageViewState to record and replay MessageView commands for
 * AboutAppPresenter.
 */
package com.gartebex.ui.main.aboutApp

import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState
import app.ui.message.MessageViewState

class `AboutAppPresenter$$ViewStateProvider` : ViewStateProvider() {
    override fun getViewState(): MvpViewState<out MvpView> = MessageViewState()
}
