/*
 * Gives Moxy a new EditProfileNameViewState on every getViewState call, the object behind the name
 * presenter's viewState.
 */
package com.gartebex.ui.main.profileScreen.editProfileName

import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState
import nameview.EditProfileNameViewState

class `EditProfileNamePresenter$$ViewStateProvider` : ViewStateProvider() {

    override fun getViewState(): MvpViewState<out MvpView> {
        return EditProfileNameViewState()
    }

}
