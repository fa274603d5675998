/*
 * Connects tariff list callbacks to the fragment. A selection goes to the presenter with its
 * estimate, route and zone price, and a click passes the tariff id to selectPayment.
 */
package com.gartebex.ui.main.orderCreation

import android.view.View
import com.gartebex.ui.customView.tariffDescription.TariffDescriptionView
import app.model2.EstimationOrder
import app.model2.GeoPoint
import app.model2.Tariff
import ui.tariff.TariffListCallback
import uz.onlinetaxi.client.R

class TariffSelectionBridge internal constructor(private val fragment: OrderCreationMapFragment) : TariffListCallback {

    override fun onTariffSelected(tariff: Tariff, estimateOrder: EstimationOrder, route: List<GeoPoint>, zonePrice: Double?) {
        fragment.presenter.onTariffSelected(tariff, estimateOrder, route, zonePrice)
    }

    override fun onTariffClicked(id: Long) {
        fragment.presenter.selectPayment(id)
    }

    /**
     * The safe cast and call skip the update without error when the fragment has no view or lacks
     * the description view.
     */
    override fun onEstimatesUpdated(tariffIdToEstimate: Map<Long, EstimationOrder>) {
        (fragment.view?.findViewById<View>(R.id.fragmentOrderCreationTariffDescriptionView) as TariffDescriptionView?)?.setEstimates(tariffIdToEstimate)
    }
}
