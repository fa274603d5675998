/*
 * Builds a TelronoCreateTicketFragment from the Contact given as
 * prinonoFilterFieldForCreateTicket.
 */
package com.gartebex.ui.navigation

import android.os.Bundle
import androidx.fragment.app.Fragment
import com.gartebex.ui.main.telrono.createTicket.TelronoCreateTicketFragment
import app.model2.Contact
import ru.terrakok.cicerone.android.support.SupportAppScreen

class TelronoCreateTicketScreen(private val prinonoFilterFieldForCreateTicket: Contact) : SupportAppScreen() {
    override fun getFragment(): Fragment {
        // The constructor parameter is non-null, so every fragment built here gets a Bundle,
        // unlike the screens that skip arguments for null input.
        return TelronoCreateTicketFragment().apply {
            arguments = Bundle().apply {
                // The Contact goes under "dataForCreateTickets". TelronoCreateTicketFragment
                // must read this key as a Contact.
                putParcelable("dataForCreateTickets", prinonoFilterFieldForCreateTicket)
            }
        }
    }
}
