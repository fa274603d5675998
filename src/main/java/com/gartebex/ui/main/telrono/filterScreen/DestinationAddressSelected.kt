/*
 * Forwards an address picked from the destination list to the fragment's presenter as the trip
 * destination.
 */
package com.gartebex.ui.main.telrono.filterScreen

import app.model2.NamedItem

class DestinationAddressSelected(
    private val fragment: TelronoFilterFragment
): Function1<NamedItem, Unit> {

    override fun invoke(prinonoAddress: NamedItem) {
        fragment.presenter.onDestinationAddressSelected(prinonoAddress)
    }
}
