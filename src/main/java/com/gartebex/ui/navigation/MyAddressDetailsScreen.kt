/*
 * Builds a MyAddressDetailsFragment and hands it an optional SavedAddress under "myAddress".
 */
package com.gartebex.ui.navigation

import android.os.Bundle
import androidx.fragment.app.Fragment
import com.gartebex.ui.main.myAddresses.details.MyAddressDetailsFragment
import app.model2.SavedAddress
import ru.terrakok.cicerone.android.support.SupportAppScreen

class MyAddressDetailsScreen(private val myAddress: SavedAddress? = null) : SupportAppScreen() {
    override fun getFragment(): Fragment {
        return MyAddressDetailsFragment().apply {
            // With no address, no Bundle is attached, so the fragment must cope with null
            // arguments.
            if (myAddress != null) {
                arguments = Bundle().apply { putParcelable("myAddress", myAddress) }
            }
        }
    }
}
