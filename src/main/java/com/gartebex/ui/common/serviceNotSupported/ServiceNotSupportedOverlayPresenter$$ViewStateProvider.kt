/*
 * Moxy uses the returned object as the overlay presenter's viewState, which sits between the
 * presenter and the attached fragment.
 */
package com.gartebex.ui.common.serviceNotSupported

import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState

/**
 * Gives Moxy the view state of ServiceNotSupportedOverlayView.
 */
class `ServiceNotSupportedOverlayPresenter$$ViewStateProvider` : ViewStateProvider() {

    override fun getViewState(): MvpViewState<out MvpView> = ServiceNotSupportedOverlayViewState()
}
