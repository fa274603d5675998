/*
 * Passes each origin search text straight to the presenter, which queues a debounced search.
 */
package com.gartebex.ui.main.telrono.editTicket

class OriginQueryCallback(
    private val fragment: TelronoEditTicketFragment
) : ((String) -> Unit) {
    override fun invoke(addressOriginPattern: String) {
        fragment.presenter.searchOrigins(addressOriginPattern)
    }
}
