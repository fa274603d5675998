/*
 * Gives Moxy a fresh MyAddressViewState each time a view state is requested for
 * MyAddressPresenter.
 */
package com.gartebex.ui.main.myAddresses

import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState
import app.myaddresses.MyAddressViewState

class `MyAddressPresenter$$ViewStateProvider` : ViewStateProvider() {

    override fun getViewState(): MvpViewState<out MvpView?> = MyAddressViewState()
}
