/*
 * Returns a new SettingsViewState on each call as the view state for SettingsPresenter.
 */
package com.gartebex.ui.main.settings

import app.language.SettingsViewState
import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState

class `SettingsPresenter$$ViewStateProvider` : ViewStateProvider() {

    override fun getViewState(): MvpViewState<out MvpView>? = SettingsViewState()

}
