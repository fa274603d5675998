/*
 * Passes the note from the tags dialog, which may be null, to the presenter, then dismisses that
 * dialog.
 */
package com.gartebex.ui.main.telrono.editTicket

class TicketDetailsCallback(private val fragment: TelronoEditTicketFragment) : ((String?) -> Unit) {

    override fun invoke(note: String?) {
        fragment.presenter.setTicketNote(note)
        TelronoEditTicketFragment.getTagsDialog(fragment).dismiss()
    }
}
