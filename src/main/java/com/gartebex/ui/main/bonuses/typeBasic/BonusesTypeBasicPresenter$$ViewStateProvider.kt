/*
 * Supplies Moxy with a fresh BonusesTypeBasicViewState on each call; this is the object behind the
 * presenter's viewState.
 */
package com.gartebex.ui.main.bonuses.typeBasic

import bonusestypebasic.BonusesTypeBasicViewState
import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState

class `BonusesTypeBasicPresenter$$ViewStateProvider` : ViewStateProvider() {
    override fun getViewState(): MvpViewState<out MvpView> {
        return BonusesTypeBasicViewState()
    }
}
