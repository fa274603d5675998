/*
 * Gives Moxy a new TicketViewState that records and replays the view commands of
 * TelronoEditTicketPresenter.
 */
package com.gartebex.ui.main.telrono.editTicket

import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState
import ui.ticket.TicketViewState

class `TelronoEditTicketPresenter$$ViewStateProvider` : ViewStateProvider() {

    override fun getViewState(): MvpViewState<out MvpView> = TicketViewState()
}
