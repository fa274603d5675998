package ui.ticket

import android.view.View
import com.gartebex.ui.main.telrono.editTicket.TelronoEditTicketFragment

/**
 * Row taps of the edit-ticket screen, chosen by code: 0 day, 1 time, 2 price, 3 comment, 4 tags,
 * anything else is the toolbar's back arrow, which returns to the user's tickets.
 */
class ViewClickListener(
    private val fragment: TelronoEditTicketFragment,
    private val code: Int
) : View.OnClickListener {

    override fun onClick(view: View?) {
        when (code) {
            // The presenter's showTicketTime opens the day picker and showTicketDate the time picker.
            0 -> fragment.presenter.showTicketTime()
            1 -> fragment.presenter.showTicketDate()
            // showSeats opens the price dialog, showDetails the comment one, showComment the tags one.
            2 -> fragment.presenter.showSeats()
            3 -> fragment.presenter.showDetails()
            4 -> fragment.presenter.showComment()
            else -> fragment.presenter.openMyOrders()
        }
    }
}
