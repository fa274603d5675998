/*
 * Sets a picked address as the ticket origin through the fragment's presenter, then dismisses the
 * picker dialog given at construction.
 */
package com.gartebex.ui.main.telrono.createTicket

import app.prinono.AddressPickerDialog
import app.model2.NamedItem

internal class OriginAddressConsumer(
    private val fragment: TelronoCreateTicketFragment,
    private val dialog: AddressPickerDialog
) : (NamedItem) -> Unit {

    override fun invoke(prinonoAddress: NamedItem) {
        fragment.presenter.setOrigin(prinonoAddress)
        dialog.dismiss()
    }
}
