package com.gartebex.ui.main.addressDetails

import app.address.AddressViewState
import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState

/**
 * Gives Moxy the view state that records and replays OrderStatusView commands.
 */
class `AddressDetailsEditPresenter$$ViewStateProvider` : ViewStateProvider() {

    override fun getViewState(): MvpViewState<out MvpView> = AddressViewState()
}
