package com.gartebex.ui.main.bonuses.typeVip.bonusHistory

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * Asks for the next page of transactions when a downward scroll shows the last row, unless
 * BonusHistoryFragment.isLoading says a page is already on its way.
 */
class LoadMoreScrollListener(private val fragment: BonusHistoryFragment) : RecyclerView.OnScrollListener() {

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        val layoutManager = recyclerView.layoutManager as LinearLayoutManager
        if (dy > 0 && !BonusHistoryFragment.isLoading &&
            layoutManager.findLastVisibleItemPosition() == layoutManager.itemCount - 1
        ) {
            fragment.presenter.loadMoreTransactions()
        }
    }
}
