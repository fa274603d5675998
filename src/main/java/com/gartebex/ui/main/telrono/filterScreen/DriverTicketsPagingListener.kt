/*
 * Asks the presenter for the next page of driver tickets whenever the list requests one, and
 * ignores page-loaded notifications.
 */
package com.gartebex.ui.main.telrono.filterScreen

import com.gartebex.ui.customView.PagingRecyclerView

class DriverTicketsPagingListener(
    private val fragment: TelronoFilterFragment
): PagingRecyclerView.PagingListener {

    override fun onPageRequested(page: Int) {
        fragment.presenter.loadDriverTickets()
    }

    override fun onPageLoaded(page: Int) {
    }
}
