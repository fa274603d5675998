/*
 * Shows the user's ride orders as one list: active tickets first, then history tickets that are
 * paged in as the user scrolls. MyOrdersPresenter loads the data and calls the DriverTicketsView
 * methods here, which update TicketListAdapter. A tapped row goes back to the presenter, which
 * picks one of two reusable bottom sheets to open. The sheets' delete and edit actions then call
 * back into the presenter. The adapter's list and the presenter's list must stay in the same
 * order, because row positions are passed between them as indexes.
 */
package com.gartebex.ui.main.telrono.myOrders

import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import app.base.BaseFragment
import app.prinono.PrinonoActiveFragment
import app.prinono.PrinonoClosedDialog
import app.model2.RideRequest
import app.orders.ui2.DriverTicketsView
import app.orders.ui2.SectionTitleDecoration
import app.orders.ui2.TicketListAdapter
import app.ui.extensions.ActionClickListener
import app.ui.extensions.formatAmount as formatCost
import app.ui.extensions.formatScheduleLabel
import app.ui.extensions.show
import com.gartebex.ui.customView.PagingRecyclerView
import kotlinx.android.synthetic.main.fragment_my_orders.*
import moxy.presenter.InjectPresenter
import uz.onlinetaxi.client.R

class MyOrdersFragment : BaseFragment(), DriverTicketsView {
    companion object {
        const val START_POSITION = 0
    }

    private var titleDecoration: SectionTitleDecoration? = null
    @InjectPresenter
    lateinit var presenter: MyOrdersPresenter
    override fun getLayoutResId() = R.layout.fragment_my_orders

    /**
     * Both sheets are created once with the fragment and reused for every tap. Their
     * cancelled/active flags are set before a sheet is shown and cleared in the handlers below,
     * which keeps a second tap from showing a sheet that is already open.
     */
    private val activeTicketSheet = PrinonoClosedDialog()
    private val historyTicketSheet = PrinonoActiveFragment()
    /**
     * The adapter reports each tap with the row's adapter position. The presenter uses that
     * position as an index into its own ticket list, so any removal must happen in both lists at
     * the same index.
     */
    private val ordersAdapter = TicketListAdapter(ArrayList()) { position, ticket ->
        presenter.onTicketClicked(position, ticket)
    }

    /**
     * Handles the delete action of the PrinonoActiveFragment sheet opened by showTicketUpdate. It
     * closes the sheet and clears its active flag so it can open again, then asks the presenter to
     * delete the order. A null ticket does nothing.
     */
    private fun onHistoryDeleteConfirmed(position: Int, ticket: RideRequest?) { // cancel order
        if (ticket != null) {
            historyTicketSheet.dismiss()
            historyTicketSheet.setActive(false)
            presenter.deleteOrder(position, ticket)
        }
    }

    /**
     * Handles the delete action of the PrinonoClosedDialog sheet opened by showTicketDetails.
     * deleteHistoryOrder removes the row at position only after the server call succeeds.
     */
    private fun onActiveDeleteConfirmed(position: Int, ticket: RideRequest?) { // delete order from history
        if (ticket != null) {
            activeTicketSheet.dismiss()
            activeTicketSheet.setCancelled(false)
            presenter.deleteHistoryOrder(position, ticket)
        }
    }

    private fun onHistoryEditClicked(ticket: RideRequest?) { // edit order
        if (ticket != null) {
            historyTicketSheet.dismiss()
            historyTicketSheet.setActive(false)
            presenter.openHistoryEditScreen(ticket)
        }
    }

    /**
     * Both edit handlers lead to the presenter's replaceScreen call, so this fragment is replaced
     * by the edit screen, not stacked under it.
     */
    private fun onActiveEditClicked(ticket: RideRequest?) { // edit order
        if (ticket != null) {
            activeTicketSheet.dismiss()
            activeTicketSheet.setCancelled(false)
            presenter.openEditScreen(ticket)
        }
    }

    /**
     * Receives the freshly loaded active tickets and stops the pull-to-refresh spinner. History
     * pages arrive later through showOrders and are appended after these rows.
     */
    override fun showTickets(tickets: List<RideRequest>) {
        val swipeRefreshLayout = fragmentMyOrdersSwipeRefreshLayout
        swipeRefreshLayout.isRefreshing = false
        ordersAdapter.updateTickets(tickets)
    }

    /**
     * The presenter calls this for rows whose driverId is set. The price text is the formatted
     * cost with currencySign appended directly after it. The comment is set only when the note is
     * non-null.
     */
    override fun showTicketDetails(position: Int, ticket: RideRequest, currencySign: String) {
        activeTicketSheet.setPrice(ticket.cost.formatCost() + currencySign)
        activeTicketSheet.setAddress(ticket.origin + " - " + ticket.destination)
        activeTicketSheet.setTags(ticket.reference ?: "")
        ticket.note?.let {
            activeTicketSheet.setComment(it)
        }
        activeTicketSheet.setTicket(ticket)
        activeTicketSheet.setDate(ticket.desiredDateTime.formatScheduleLabel(context))
        // The lambda captures the position from when the sheet opened. The nullable cast skips the
        // pulse when no view holder comes back for that position, and the delete still goes ahead.
        activeTicketSheet.setDeleteListener { ticketList ->
            (fragmentMyOrdersPagingRecyclerView
                .findViewHolderForAdapterPosition(position) as TicketListAdapter.TicketViewHolder?)?.
                playPulse()
            onActiveDeleteConfirmed(position, ticketList)
        }
        activeTicketSheet.setCallListener { ticketList -> onActiveEditClicked(ticketList) }
        // The sheet is shown only when it is not attached, not visible and not flagged. Setting
        // the flag before show blocks a repeat show until a handler clears it.
        if (!activeTicketSheet.isAdded && !activeTicketSheet.isVisible && !activeTicketSheet.isCancelled()) {
            activeTicketSheet.setCancelled(true)
            activeTicketSheet.show(childFragmentManager, null)
        }
    }

    /**
     * Installs the paging listener: each page request from the list asks the presenter for the
     * next history page. The presenter calls this after every history page arrives, so the
     * listener is set again each time.
     */
    override fun showEmptyState() {
        val pagingListener = object : PagingRecyclerView.PagingListener {
            override fun onPageRequested(page: Int) {
                presenter.loadNextPage()
            }

            override fun onPageLoaded(page: Int) {
            }
        }
        fragmentMyOrdersPagingRecyclerView
            .setPagingListener(pagingListener)
    }

    /**
     * Only the first call adds a section-title decoration; later calls leave the existing one in
     * place. The map keys are adapter positions where a title is drawn.
     */
    override fun showCurrencySigns(listTitles: HashMap<Int, String>) {

        if (titleDecoration == null) {
            titleDecoration = SectionTitleDecoration(listTitles)
            fragmentMyOrdersPagingRecyclerView
                .addItemDecoration(SectionTitleDecoration(listTitles))
        }
    }

    /**
     * Matches the presenter's removeTicket at the same position, keeping both lists index-aligned.
     */
    override fun showTicketRemoved(position: Int) {
        ordersAdapter.tickets.removeAt(position)
        ordersAdapter.notifyItemRemoved(position)
    }

    /**
     * The presenter calls this for rows whose driverId is null. It fills the PrinonoActiveFragment
     * sheet the same way showTicketDetails fills the other sheet, and guards it with the active
     * flag instead of the cancelled flag.
     */
    override fun showTicketUpdate(position: Int, ticket: RideRequest, currencySign: String) {
        historyTicketSheet.setPrice(ticket.cost.formatCost() + currencySign)
        historyTicketSheet.setAddress(ticket.origin + " - " + ticket.destination)
        historyTicketSheet.setTags(ticket.reference ?: "")
        ticket.note?.let {
            historyTicketSheet.setComment(it)
        }
        historyTicketSheet.setClientTicket(ticket)
        historyTicketSheet.setDate(ticket.desiredDateTime.formatScheduleLabel(context))
        historyTicketSheet.setDeleteAction { ticketList ->
            (fragmentMyOrdersPagingRecyclerView
                .findViewHolderForAdapterPosition(position) as TicketListAdapter.TicketViewHolder?)?.
            playPulse()
            onHistoryDeleteConfirmed(position, ticketList)
        }
        historyTicketSheet.setCallAction { ticketList -> onHistoryEditClicked(ticketList) }
        if (!historyTicketSheet.isAdded && !historyTicketSheet.isVisible && !historyTicketSheet.isActive()) {
            historyTicketSheet.setActive(true)
            historyTicketSheet.show(childFragmentManager, null)
        }

    }

    /**
     * Stores the service name passed by the presenter as the adapter's currency sign.
     */
    override fun showError(currencySign: String) {
        ordersAdapter.currencySign = currencySign
    }

    /**
     * Appends a history page and notifies only the new range. For example, with 5 rows already
     * shown and 3 new ones, the size becomes 8 and the range starts at 8 - 3 = 5 with a count of
     * 3. finishLoading is called only when the page had items.
     */
    override fun showOrders(tickets: List<RideRequest>) {
        ordersAdapter.tickets.addAll(tickets)
        ordersAdapter.notifyItemRangeInserted(ordersAdapter.tickets.size - tickets.size, tickets.size)
        if (tickets.isNotEmpty()) {
            fragmentMyOrdersPagingRecyclerView?.finishLoading()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setupToolbar(toolbar, R.drawable.ic_arrow_back_white_24dp,
                ActionClickListener(view, this))

        toolbar.setBackgroundResource(R.drawable.bg_my_address_gradient)

        toolbarTitleTextView.apply {
            show()
            setText(R.string.my_orders)
        }

        val recyclerView = fragmentMyOrdersPagingRecyclerView

        // The adapter is a field, so it keeps its rows across view recreation. Only the
        // RecyclerView is rebound here.
        recyclerView.setAdapter(ordersAdapter)

        // The refresh colors and swipe handler are set only when a context is available. A pull
        // reloads the active tickets, which replaces the list and then restarts history from the
        // first page.
        context?.let {
            val primary = ContextCompat.getColor(it, R.color.colorPrimary)
            val swipeRefreshLayout = fragmentMyOrdersSwipeRefreshLayout
            //Setting the progress colors
            swipeRefreshLayout.setColorSchemeColors(primary)
            //Setting a swipe handler
            swipeRefreshLayout.setOnRefreshListener { presenter.loadClientTickets() }
        }
    }
}
