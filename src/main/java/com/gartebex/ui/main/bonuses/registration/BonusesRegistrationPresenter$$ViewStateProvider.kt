/*
 * Supplies Moxy with a fresh BonusesRegistrationViewState on each call; the presenter's viewState
 * commands go through that object.
 */
package com.gartebex.ui.main.bonuses.registration

import bonusesregistration.BonusesRegistrationViewState
import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState

class `BonusesRegistrationPresenter$$ViewStateProvider` : ViewStateProvider() {
    override fun getViewState(): MvpViewState<out MvpView> {
        return BonusesRegistrationViewState()
    }
}
