/*
 * Hands Moxy an EditOrderOptionsViewState, imported from the editoptions package, to record and
 * replay this presenter's view commands.
 */
package com.gartebex.ui.main.orderOptions.editOrderOptions

import editoptions.EditOrderOptionsViewState
import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState

class `EditOrderOptionsPresenter$$ViewStateProvider` : ViewStateProvider() {
    /**
     * Each call returns a new EditOrderOptionsViewState.
     */
    override fun getViewState(): MvpViewState<out MvpView> {
        return EditOrderOptionsViewState()
    }
}
