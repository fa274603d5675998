/*
 * Maps a Prinono status to the view: true shows balance, false hides client options.
 */
package com.gartebex.ui.main.slidingMenu

internal class PrinonoStatusHandler(private val presenter: SlidingMenuPresenter) : (Boolean) -> Unit {
    override fun invoke(show: Boolean) {
        if (show) presenter.viewState.showBalance()
        else presenter.viewState.hideClientOptions()
    }
}
