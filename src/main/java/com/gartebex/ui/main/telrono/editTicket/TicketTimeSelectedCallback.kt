/*
 * Sends the picked hour and minute to the presenter's travel-time setter, then dismisses the
 * fragment's time dialog.
 */
package com.gartebex.ui.main.telrono.editTicket

class TicketTimeSelectedCallback(private val fragment: TelronoEditTicketFragment) : ((Int, Int) -> Unit) {

    override fun invoke(hour: Int, minute: Int) {
        fragment.presenter.setTravelTime(hour, minute)
        TelronoEditTicketFragment.getTimeDialog(fragment).dismiss()
    }
}
