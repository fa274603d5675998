/*
 * Gives Moxy a fresh OrderProlongationViewState. The presenter's viewState calls, such as
 * showRoute, reach the view through it.
 */
package com.gartebex.ui.main.orderProlongation

import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState
import prolongation.OrderProlongationViewState

class `OrderProlongationPresenter$$ViewStateProvider`: ViewStateProvider() {

    override fun getViewState(): MvpViewState<out MvpView> = OrderProlongationViewState()
}
