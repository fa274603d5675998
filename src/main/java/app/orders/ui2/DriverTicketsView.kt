/*
 * A Moxy view contract for showing a driver's ride requests. Under SkipStrategy, no command is
 * kept in the view state, so a call made while no view is attached is dropped and not replayed
 * later.
 */
package app.orders.ui2

import app.model2.RideRequest
import moxy.MvpView
import moxy.viewstate.strategy.SkipStrategy
import moxy.viewstate.strategy.StateStrategyType

@StateStrategyType(SkipStrategy::class)
interface DriverTicketsView : MvpView {

    fun showTickets(tickets: List<RideRequest>)
    fun showTicketDetails(position: Int, clientTicket: RideRequest, currency: String)
    fun showCurrencySigns(currencySigns: HashMap<Int, String>)
    fun showTicketRemoved(index: Int)
    fun showTicketUpdate(index: Int, ticket: RideRequest, currencySign: String)
    fun showOrders(driverTickets: List<RideRequest>)
    fun showError(error: String)
    fun showEmptyState()

}
