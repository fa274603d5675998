/*
 * Builds a TelronoEditTicketFragment for one RideRequest.
 */
package com.gartebex.ui.navigation

import android.os.Bundle
import androidx.fragment.app.Fragment
import com.gartebex.ui.main.telrono.editTicket.TelronoEditTicketFragment
import app.model2.RideRequest
import ru.terrakok.cicerone.android.support.SupportAppScreen

class TelronoEditTicketScreen(private val ticketModel: RideRequest) : SupportAppScreen() {
    override fun getFragment(): Fragment {
        // ticketModel cannot be null, so this screen always attaches a Bundle, and the fragment
        // can expect its arguments to be present.
        return TelronoEditTicketFragment().apply {
            arguments = Bundle().apply {
                // The key "dataForEditTickets" and the RideRequest type must match what
                // TelronoEditTicketFragment reads.
                putParcelable("dataForEditTickets", ticketModel)
            }
        }
    }
}
