/*
 * Forwards each destination search text typed by the user to the presenter's destination search.
 */
package com.gartebex.ui.main.telrono.editTicket

class DestinationQueryCallback(
    private val fragment: TelronoEditTicketFragment
) : ((String) -> Unit) {
    override fun invoke(addressDestinationPattern: String) {
        fragment.presenter.searchDestinations(addressDestinationPattern)
    }
}
