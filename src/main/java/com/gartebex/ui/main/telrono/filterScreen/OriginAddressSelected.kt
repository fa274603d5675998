/*
 * Forwards an address picked from the origin list to the fragment's presenter as the trip origin.
 */
package com.gartebex.ui.main.telrono.filterScreen

import app.model2.NamedItem

class OriginAddressSelected(
    private val fragment: TelronoFilterFragment
): Function1<NamedItem, Unit> {

    override fun invoke(prinonoAddress: NamedItem) {
        fragment.presenter.onOriginAddressSelected(prinonoAddress)
    }
}
