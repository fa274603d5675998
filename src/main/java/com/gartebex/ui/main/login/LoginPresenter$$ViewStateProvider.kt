/*
 * Gives Moxy a new CountryPickerViewState as this presenter's view state on each call.
 */
package com.gartebex.ui.main.login

import app.picker.CountryPickerViewState
import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState

class `LoginPresenter$$ViewStateProvider` : ViewStateProvider() {

    override fun getViewState(): MvpViewState<out MvpView>? = CountryPickerViewState()

}
