package ui.tickets

import android.app.DatePickerDialog
import android.widget.DatePicker
import com.gartebex.ui.main.telrono.createTicket.TelronoCreateTicketFragment
import com.gartebex.ui.main.telrono.editTicket.TelronoEditTicketFragment

/**
 * Hands the picked date (zero-based month) to the create- or edit-ticket presenter. The
 * constructors pair each kind with its fragment.
 */
class DateSetListenerAdapter private constructor(
    private val kind: Int,
    private val target: Any
) : DatePickerDialog.OnDateSetListener {

    constructor(fragment: TelronoCreateTicketFragment) : this(0, fragment)
    constructor(fragment: TelronoEditTicketFragment) : this(1, fragment)

    override fun onDateSet(view: DatePicker, year: Int, month: Int, dayOfMonth: Int) {
        when (kind) {
            0 -> (target as TelronoCreateTicketFragment).presenter.setDate(year, month, dayOfMonth)
            else -> TelronoEditTicketFragment.onDatePicked(target as TelronoEditTicketFragment, view, year, month, dayOfMonth)
        }
    }
}
