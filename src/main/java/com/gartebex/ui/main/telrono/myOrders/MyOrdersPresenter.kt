/*
 * Loads the user's active tickets and paged history tickets, converts both to RideRequest, and
 * sends them to DriverTicketsView. It keeps a ticket list in the same order as the adapter, plus a
 * map of section titles keyed by list position. Each refresh loads the active tickets first, then
 * history page by page, using the last row's driverId as the cursor for the next page. Deletes,
 * edits and row taps from the view come back here. Request failures are only logged.
 */
package com.gartebex.ui.main.telrono.myOrders

import android.content.Context
import app.api.PrinonoApi
import app.api.ServiceUseCase
import app.model2.RideOrder2
import app.model2.RideOrderDetails
import app.model2.RideRequest
import app.orders.ui2.DriverTicketsView
import com.gartebex.ui.common.base.BasePresenter
import com.gartebex.ui.navigation.TelronoEditTicketScreen
import moxy.InjectViewState
import ru.terrakok.cicerone.Router
import timber.log.Timber
import uz.onlinetaxi.client.R

@InjectViewState
class MyOrdersPresenter(private val router: Router, private val context: Context,
        private val telronoUseCase: PrinonoApi, private val serviceUseCase: ServiceUseCase): BasePresenter<DriverTicketsView>() {


    /**
     * Holds the active tickets followed by every loaded history page, so positions from the view
     * index it directly.
     */
    private val tickets = ArrayList<app.model2.RideRequest>()
    private val titles = HashMap<Int, String>()
    override fun onFirstViewAttach() {
        super.onFirstViewAttach()
        // Sends the service name before the first load; the view uses it as the adapter's currency
        // sign.
        viewState.showError(serviceUseCase.serviceName)
        loadClientTickets()
    }

    fun loadClientTickets() {
        runRequest(telronoUseCase.getClientTickets(), {
            onClientTicketsLoaded(it)
        }, {
            Timber.e(it)
        })
    }

    private fun onClientTicketsLoaded(list: List<RideOrder2>) {
        val clientTickets = ArrayList<app.model2.RideRequest>(list.size)
        for (ticket in list) {
            // Active tickets get null as the second constructor argument, while history rows get
            // their own id in that slot.
            clientTickets.add(RideRequest(ticket.id, null, ticket.clientId, ticket.origin,
                    ticket.routeId, ticket.destination, ticket.desiredDateTime, ticket.cost,
                    ticket.comment, ticket.promoCode))
        }
        // Rebuilds the titles for a fresh list. With 3 active tickets the map is {0: active, 3:
        // closed}. With none, both titles land on key 0 and the closed label replaces the active
        // one.
        titles.clear()
        tickets.clear()
        titles[tickets.size] = context.getString(R.string.active)
        tickets.addAll(clientTickets)
        titles[tickets.size] = context.getString(R.string.closed)
        viewState.showTickets(clientTickets)
        viewState.showCurrencySigns(titles)
        // History always restarts from the first page (a null cursor) after the active tickets
        // load.
        loadHistory(null)
    }

    private fun loadHistory(historyId: Long?) {
        // Requests history in pages of 10, starting after historyId when one is given.
        runRequest(telronoUseCase.getHistoryTickets(historyId, 10), {
            onHistoryTicketsLoaded(it)
        }, {
            Timber.e(it)
        })
    }

    private fun onHistoryTicketsLoaded(list: List<RideOrderDetails>) {
        val clientTickets = ArrayList<app.model2.RideRequest>(list.size)
        for (ticket in list) {
            clientTickets.add(RideRequest(ticket.id, ticket.id, ticket.routeId, ticket.origin,
                    ticket.distance, ticket.destination, ticket.desiredDateTime, ticket.cost,
                    ticket.comment, ticket.promoCode))
        }
        // Appends to the local list before the view appends, so both lists stay in the same order.
        tickets.addAll(clientTickets)
        viewState.showOrders(clientTickets)
        viewState.showEmptyState()
    }

    fun goBack() {

        router.exit()
    }

    /**
     * position is not used. On success the whole list is reloaded rather than one row being
     * removed.
     */
    fun deleteOrder(position: Int, ticket: app.model2.RideRequest) {
        runAction(telronoUseCase.deletePrinonoOrder(ticket.requestId), {
            loadClientTickets()
        }, {
            Timber.e(it)
        })
    }

    fun openEditScreen(ticket: app.model2.RideRequest) {
        router.replaceScreen(TelronoEditTicketScreen(ticket))

    }

    fun openHistoryEditScreen(ticket: app.model2.RideRequest) {
        router.replaceScreen(TelronoEditTicketScreen(ticket))

    }

    /**
     * Does nothing when driverId is null. On success the row is removed at the same position in
     * this list and in the adapter.
     */
    fun deleteHistoryOrder(position: Int, ticket: app.model2.RideRequest) {
        ticket.driverId?.let { historyId ->
            runAction(telronoUseCase.deletePrinonoHistoryOrder(historyId), {
                removeTicket(position)
            }, {
                Timber.e(it)
            })
        }
    }

    private fun removeTicket(position: Int) {
        tickets.removeAt(position)
        viewState.showTicketRemoved(position)
    }

    /**
     * driverId decides the sheet: null opens the update sheet, and any other value opens the
     * details sheet.
     */
    fun onTicketClicked(position: Int, ticket: app.model2.RideRequest) {
        if (ticket.driverId == null) {
            viewState.showTicketUpdate(position, ticket, serviceUseCase.serviceName)
        } else {
            viewState.showTicketDetails(position, ticket, serviceUseCase.serviceName)
        }
    }

    /**
     * No page is requested when the list is empty or when the last row's driverId is null, as it
     * is when only active tickets are loaded.
     */
    fun loadNextPage() {
        if (tickets.isNotEmpty()) {
            tickets.last().driverId?.let { loadHistory(it) }
        }
    }


}
