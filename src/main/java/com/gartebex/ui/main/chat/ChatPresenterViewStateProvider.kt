/*
 * Gives Moxy a fresh ChatViewState on each call, which holds view commands for ChatPresenter.
 */
package com.gartebex.ui.main.chat

import chatscreen.ChatViewState
import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState

class `ChatPresenter$$ViewStateProvider` : ViewStateProvider() {

    override fun getViewState(): MvpViewState<out MvpView> {
        return ChatViewState()
    }
}
