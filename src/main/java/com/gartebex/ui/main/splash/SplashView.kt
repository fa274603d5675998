package com.gartebex.ui.main.splash

import androidx.annotation.StringRes
import moxy.MvpView
import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.SkipStrategy
import moxy.viewstate.strategy.StateStrategyType

/**
 * The start screen. The drawer and side-menu calls keep their latest call for a re-attached view;
 * requests and messages reach only an attached view.
 */
@StateStrategyType(AddToEndSingleStrategy::class)
interface SplashView : MvpView {

    fun unlockDrawer()

    fun showSlidingMenu()

    @StateStrategyType(SkipStrategy::class)
    fun requestLocationSettings()

    @StateStrategyType(SkipStrategy::class)
    fun requestLocationPermission()

    @StateStrategyType(SkipStrategy::class)
    fun showMessage(@StringRes messageResId: Int)
}
