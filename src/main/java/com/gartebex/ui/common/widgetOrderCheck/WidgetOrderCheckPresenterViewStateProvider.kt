/*
 * Gives Moxy a new WidgetOrderCheckViewState on each getViewState call, and the presenter's
 * viewState commands reach the view through it.
 */
package com.gartebex.ui.common.widgetOrderCheck

import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState
import ordercheck.WidgetOrderCheckViewState

open class `WidgetOrderCheckPresenter$$ViewStateProvider` :
    ViewStateProvider() {
    override fun getViewState(): MvpViewState<out MvpView> {
        return WidgetOrderCheckViewState()
    }
}
