/*
 * Passes an entered price to the presenter, which stores it and shows it with the service name.
 */
package com.gartebex.ui.main.telrono.createTicket

import java.math.BigDecimal

internal class PriceConsumer(
    private val fragment: TelronoCreateTicketFragment
) : (BigDecimal) -> Unit {

    override fun invoke(price: BigDecimal) {
        fragment.presenter.setPrice(price)
    }
}
