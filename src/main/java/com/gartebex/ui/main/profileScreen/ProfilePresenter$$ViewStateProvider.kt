/*
 * Moxy view-state provider for ProfilePresenter. Each getViewState call creates a new
 * ProfileViewState.
 */
package com.gartebex.ui.main.profileScreen

import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState
import profile.ProfileViewState

class `ProfilePresenter$$ViewStateProvider` : ViewStateProvider() {
    override fun getViewState(): MvpViewState<out MvpView> {
        return ProfileViewState()
    }
}
