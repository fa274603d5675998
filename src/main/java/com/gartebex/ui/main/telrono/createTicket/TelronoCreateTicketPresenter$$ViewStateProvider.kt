/*
 * Supplies Moxy with a new TicketViewState each time a view state is requested for this presenter.
 */
package com.gartebex.ui.main.telrono.createTicket

import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState
import ui.tickets.TicketViewState

class `TelronoCreateTicketPresenter$$ViewStateProvider` : ViewStateProvider() {

    override fun getViewState(): MvpViewState<out MvpView> = TicketViewState()
}
