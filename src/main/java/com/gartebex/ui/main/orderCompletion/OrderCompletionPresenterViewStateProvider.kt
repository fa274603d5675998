/*
 * Returns a new RatingViewState on every call; Moxy uses it as the presenter's view state.
 */
package com.gartebex.ui.main.orderCompletion

import app.order.RatingViewState
import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState

open class `OrderCompletionPresenter$$ViewStateProvider` : ViewStateProvider() {
    override fun getViewState(): MvpViewState<out MvpView> {
        return RatingViewState()
    }

}
