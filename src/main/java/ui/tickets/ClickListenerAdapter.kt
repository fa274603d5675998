package ui.tickets

import android.view.View
import com.gartebex.ui.main.telrono.createTicket.TelronoCreateTicketFragment

/**
 * Row taps of the create-ticket screen, chosen by code: 0 day, 1 time, 2 price, 3 comment,
 * 4 tags, 5 clears the comment, anything else is the toolbar's back arrow.
 */
class ClickListenerAdapter(
    private val fragment: TelronoCreateTicketFragment,
    private val code: Int
) : View.OnClickListener {

    override fun onClick(view: View?) {
        when (code) {
            0 -> fragment.presenter.showDate()
            1 -> fragment.presenter.showTicketsTime()
            2 -> fragment.presenter.showPrice()
            // The presenter's showDestinationAddress opens the comment dialog.
            3 -> fragment.presenter.showDestinationAddress()
            // The presenter's showOriginAddress opens the tags dialog.
            4 -> fragment.presenter.showOriginAddress()
            5 -> fragment.presenter.setComment("")
            else -> fragment.presenter.goBack()
        }
    }
}
