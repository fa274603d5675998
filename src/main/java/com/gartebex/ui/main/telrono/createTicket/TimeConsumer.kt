/*
 * Passes the picked hour and minute to the fragment's presenter, then closes the fragment's time
 * picker dialog.
 */
package com.gartebex.ui.main.telrono.createTicket

internal class TimeConsumer(
    private val fragment: TelronoCreateTicketFragment
) : (Int, Int) -> Unit {

    override fun invoke(hour: Int, minute: Int) {
        fragment.presenter.setTime(hour, minute)
        fragment.timePickerDialog.dismiss()
    }
}
