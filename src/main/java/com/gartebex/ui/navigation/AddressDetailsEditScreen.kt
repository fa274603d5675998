package com.gartebex.ui.navigation

import android.os.Bundle
import androidx.fragment.app.Fragment
import app.model2.ClientAddress
import com.gartebex.ui.main.addressDetails.AddressDetailsEditFragment
import ru.terrakok.cicerone.android.support.SupportAppScreen

/**
 * An order id opens the address of that order, a client address opens the draft's address; the
 * fragment checks the order id first.
 */
class AddressDetailsEditScreen(
    private val orderId: Long? = null,
    private val clientAddress: ClientAddress? = null
) : SupportAppScreen() {
    override fun getFragment(): Fragment {
        return AddressDetailsEditFragment.newInstance(orderId).apply {
            if (clientAddress != null) {
                arguments = (arguments ?: Bundle()).apply { putParcelable("clientAddress", clientAddress) }
            }
        }
    }
}
