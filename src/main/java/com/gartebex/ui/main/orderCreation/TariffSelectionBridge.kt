package com.gartebex.ui.main.orderCreation

import com.gartebex.ui.customView.tariffDescription.TariffDescriptionView
import app.model2.EstimationOrder
import app.model2.GeoPoint
import app.model2.Tariff
import ui.tariff.TariffListCallback
import uz.onlinetaxi.client.R

/**
 * Forwards callbacks from the tariff list to the fragment's presenter.
 */
class TariffSelectionBridge internal constructor(private val fragment: OrderCreationMapFragment) : TariffListCallback {

    override fun onTariffSelected(tariff: Tariff, estimateOrder: EstimationOrder, route: List<GeoPoint>, zonePrice: Double?) {
        fragment.presenter.onTariffEstimateSelected(tariff, estimateOrder, route, zonePrice)
    }

    override fun onPaymentSelected(id: Long) {
        fragment.presenter.selectPayment(id)
    }

    /**
     * If the lookup returns null, the update is skipped. A view of another type would throw
     * ClassCastException.
     */
    override fun onEstimatesUpdated(tariffIdToEstimate: Map<Long, EstimationOrder>) {
        (fragment.findCachedViewById(R.id.fragmentOrderCreationTariffDescriptionView) as TariffDescriptionView?)?.updateEstimates(tariffIdToEstimate)
    }
}
