package com.gartebex.ui.main.bonuses.typeVip

import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState
import views.BonusesTypeVipViewState

/**
 * Gives Moxy the view state that records and replays BonusesTypeVipView commands.
 */
class `BonusesTypeVipPresenter$$ViewStateProvider` : ViewStateProvider() {

    override fun getViewState(): MvpViewState<out MvpView> = BonusesTypeVipViewState()
}
