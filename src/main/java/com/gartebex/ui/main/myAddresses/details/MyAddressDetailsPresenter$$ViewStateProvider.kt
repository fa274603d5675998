/*
 * Gives Moxy a new MyAddressDetailsViewState, which the presenter's viewState commands go through.
 */
package com.gartebex.ui.main.myAddresses.details

import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState
import views.MyAddressDetailsViewState

class `MyAddressDetailsPresenter$$ViewStateProvider` : ViewStateProvider(){
    override fun getViewState(): MvpViewState<out MvpView> {
        return MyAddressDetailsViewState()
    }
}
