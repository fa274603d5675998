/*
 * Gives Moxy a new RatingViewState whenever it asks for RatingPresenter's view state.
 */
package com.gartebex.ui.main.rating

import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState
import feedback.RatingViewState

public class `RatingPresenter$$ViewStateProvider` : ViewStateProvider() {
  override fun getViewState(): MvpViewState<out MvpView> = RatingViewState()
}
