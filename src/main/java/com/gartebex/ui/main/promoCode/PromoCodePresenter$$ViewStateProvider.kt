/*
 * Gives Moxy a new PromoCodeViewState each time getViewState is called.
 */
package com.gartebex.ui.main.promoCode

import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState
import ui.promo.PromoCodeViewState

class `PromoCodePresenter$$ViewStateProvider` : ViewStateProvider() {
    override fun getViewState(): MvpViewState<out MvpView> {
        return PromoCodeViewState()
    }
}
