/*
 * Gives Moxy a new EditOrderCommentViewState on each getViewState call, and the presenter's
 * viewState commands pass through that object.
 */
package com.gartebex.ui.main.orderOptions.editOrderComment

import editcomment.EditOrderCommentViewState
import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState

class `EditOrderCommentPresenter$$ViewStateProvider` : ViewStateProvider() {
    override fun getViewState(): MvpViewState<out MvpView> {
        return EditOrderCommentViewState()
    }
}
