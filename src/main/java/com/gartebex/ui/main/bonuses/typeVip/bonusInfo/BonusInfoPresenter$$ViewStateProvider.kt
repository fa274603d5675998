package com.gartebex.ui.main.bonuses.typeVip.bonusInfo

import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState

/**
 * Gives Moxy the view state of BonusInfoView.
 */
class `BonusInfoPresenter$$ViewStateProvider` : ViewStateProvider() {

    override fun getViewState(): MvpViewState<out MvpView> = BonusInfoViewState()
}
