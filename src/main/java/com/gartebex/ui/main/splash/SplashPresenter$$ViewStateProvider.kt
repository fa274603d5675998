/*
 * Gives Moxy a new SplashViewState, defined in this package, on each call.
 */
package com.gartebex.ui.main.splash

import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState

class `SplashPresenter$$ViewStateProvider` : ViewStateProvider() {

    override fun getViewState(): MvpViewState<out MvpView>? = SplashViewState()

}
