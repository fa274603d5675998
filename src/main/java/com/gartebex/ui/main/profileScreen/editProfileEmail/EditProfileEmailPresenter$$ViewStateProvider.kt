/*
 * Gives Moxy a new EditProfileEmailViewState on every getViewState call, the object behind the
 * email presenter's viewState.
 */
package com.gartebex.ui.main.profileScreen.editProfileEmail

import emailview.EditProfileEmailViewState
import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState

class `EditProfileEmailPresenter$$ViewStateProvider` : ViewStateProvider() {

    override fun getViewState(): MvpViewState<out MvpView> {
        return EditProfileEmailViewState()
    }

}
