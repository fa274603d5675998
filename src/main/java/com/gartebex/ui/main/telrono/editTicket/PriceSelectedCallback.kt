/*
 * Hands the selected price to the presenter, which stores and displays it, then dismisses the
 * fragment's price dialog.
 */
package com.gartebex.ui.main.telrono.editTicket

import java.math.BigDecimal

class PriceSelectedCallback(private val fragment: TelronoEditTicketFragment) : ((BigDecimal) -> Unit) {
    override fun invoke(price: BigDecimal) {
        fragment.presenter.setPrice(price)
        TelronoEditTicketFragment.getPriceDialog(fragment).dismiss()
    }
}
