/*
 * Supplies a new ConfirmRegistrationViewState as the confirmation presenter's viewState; it never
 * returns null despite the nullable type.
 */
package com.gartebex.ui.main.confirmRegistration

import confirmscreen.ConfirmRegistrationViewState
import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState

class `ConfirmRegistrationPresenter$$ViewStateProvider` : ViewStateProvider() {

    override fun getViewState(): MvpViewState<out MvpView>? = ConfirmRegistrationViewState()

}
