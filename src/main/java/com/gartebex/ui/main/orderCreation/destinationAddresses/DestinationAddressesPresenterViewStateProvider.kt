/*
 * Gives Moxy the view state for DestinationAddressesPresenter. Each getViewState call returns a
 * new DestinationAddressesViewState.
 */
package com.gartebex.ui.main.orderCreation.destinationAddresses

import destinations.DestinationAddressesViewState
import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState

class `DestinationAddressesPresenter$$ViewStateProvider` :
    ViewStateProvider() {

    override fun getViewState(): MvpViewState<out MvpView> {
        return DestinationAddressesViewState()
    }
}
