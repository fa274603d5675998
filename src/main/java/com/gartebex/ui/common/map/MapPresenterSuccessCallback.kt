package com.gartebex.ui.common.map

import app.map.MapScreenView
import app.model2.Address2

/**
 * Adapts presenter.onDepartureAddressReceived to a function type for address results.
 */
internal class MapPresenterSuccessCallback(
    private val presenter: MapPresenter<MapScreenView>
) : Function1<Address2, Unit> {
    override fun invoke(address: Address2) {
        presenter.onDepartureAddressReceived(address)
    }
}
