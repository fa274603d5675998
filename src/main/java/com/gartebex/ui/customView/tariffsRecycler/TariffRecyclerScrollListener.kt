/*
 * When scrolling comes to rest, sends the visible tariff ids to the presenter through
 * TariffRecycler.notifyPresenter; dragging and settling trigger nothing.
 */
package com.gartebex.ui.customView.tariffsRecycler

import androidx.recyclerview.widget.RecyclerView

class TariffRecyclerScrollListener internal constructor(private val recycler: TariffRecycler): RecyclerView.OnScrollListener() {
    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            recycler.notifyPresenter()
        }
        super.onScrollStateChanged(recyclerView, newState)
    }
}
