/*
 * Handles a destination chosen in an address picker: it passes the choice to the fragment's
 * presenter, then dismisses the picker dialog it was built with.
 */
package com.gartebex.ui.main.telrono.editTicket

import app.prinono.AddressPickerDialog
import app.model2.NamedItem

class DestinationPickedCallback(private val fragment: TelronoEditTicketFragment, private val dialog: AddressPickerDialog) : ((NamedItem) -> Unit) {

    override fun invoke(prinonoAddress: NamedItem) {
        fragment.presenter.setDestinationAddress(prinonoAddress)
        dialog.dismiss()
    }
}
