/*
 * Forwards typed destination search text to the presenter, which starts a debounced first-page
 * address search.
 */
package com.gartebex.ui.main.telrono.createTicket

internal class DestinationPatternConsumer(
    private val fragment: TelronoCreateTicketFragment
) : (String) -> Unit {

    override fun invoke(addressDestinationPattern: String) {
        fragment.presenter.setDestinationPattern(addressDestinationPattern)
    }
}
