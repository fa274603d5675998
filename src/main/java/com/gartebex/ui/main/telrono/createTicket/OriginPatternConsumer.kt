/*
 * Forwards typed origin search text to the presenter, which starts a debounced first-page address
 * search.
 */
package com.gartebex.ui.main.telrono.createTicket

internal class OriginPatternConsumer(
    private val fragment: TelronoCreateTicketFragment
) : (String) -> Unit {

    override fun invoke(addressOriginPattern: String) {
        fragment.presenter.setOriginPattern(addressOriginPattern)
    }
}
