/*
 * Builds a ProcessingDestinationAddressFragment from a required order id and a list of
 * ClientAddress.
 */
package com.gartebex.ui.navigation

import android.os.Bundle
import androidx.fragment.app.Fragment
import com.gartebex.ui.main.orderProcessing.destinationAddresses.ProcessingDestinationAddressFragment
import app.model2.ClientAddress
import ru.terrakok.cicerone.android.support.SupportAppScreen

class ProcessingDestinationAddressesScreen(
    private val orderId: Long,
    private val addresses: List<ClientAddress>
) : SupportAppScreen() {
    override fun getFragment(): Fragment {
        return ProcessingDestinationAddressFragment().apply {
            arguments = Bundle().apply {
                // Bundle stores Parcelables as arrays, not lists, so the list is converted first.
                // An empty list becomes an empty array, not null.
                putParcelableArray("addresses", addresses.toTypedArray())
                putLong("orderId", orderId)
            }
        }
    }
}
