/*
 * Moxy view-state provider for the presenter: each getViewState call returns a new
 * ProcessingDestinationAddressViewState.
 */
package com.gartebex.ui.main.orderProcessing.destinationAddresses

import destinationview.ProcessingDestinationAddressViewState
import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState

open class `ProcessingDestinationAddressPresenter$$ViewStateProvider` : ViewStateProvider() {
    override fun getViewState(): MvpViewState<out MvpView> {
        return ProcessingDestinationAddressViewState()
    }
}
