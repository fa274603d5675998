/*
 * Router screen with no parameters; each getFragment call constructs a new
 * DestinationAddressesFragment that carries no arguments.
 */
package com.gartebex.ui.navigation

import androidx.fragment.app.Fragment
import com.gartebex.ui.main.orderCreation.destinationAddresses.DestinationAddressesFragment
import ru.terrakok.cicerone.android.support.SupportAppScreen

class DestinationAddressesScreen : SupportAppScreen() {
    override fun getFragment(): Fragment {
        return DestinationAddressesFragment()
    }
}
