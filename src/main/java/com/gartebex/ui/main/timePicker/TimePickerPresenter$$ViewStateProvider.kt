package com.gartebex.ui.main.timePicker

import app.timepicker.TimePickerViewState
import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState

/**
 * Moxy uses this to build the view state behind TimePickerPresenter's viewState.
 */
class `TimePickerPresenter$$ViewStateProvider` : ViewStateProvider() {

    override fun getViewState(): MvpViewState<out MvpView> = TimePickerViewState()
}
