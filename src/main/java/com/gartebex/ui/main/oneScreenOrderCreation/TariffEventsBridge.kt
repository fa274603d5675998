package com.gartebex.ui.main.oneScreenOrderCreation

import com.gartebex.ui.customView.tariffDescription.TariffDescriptionView
import app.model2.EstimationOrder
import app.model2.GeoPoint
import app.model2.Tariff
import ui.tariff.TariffListCallback
import uz.onlinetaxi.client.R

/**
 * Adapts tariff list callbacks to the fragment. A selection together with its estimated route and
 * distance goes to presenter.onRouteEstimated, and a click selects that tariff id. Estimate
 * updates go directly to the tariff description view and bypass the presenter.
 */
internal class TariffEventsBridge(
        private val fragment: OneScreenOrderCreationFragment
) : TariffListCallback {
    override fun onTariffSelected(
            tariff: Tariff,
            estimateOrder: EstimationOrder,
            route: List<GeoPoint>,
            distance: Double?
    ) {
        fragment.presenter.onRouteEstimated(tariff, estimateOrder, route, distance)
    }

    override fun onTariffClicked(id: Long) {
        fragment.presenter.selectTariff(id)
    }

    override fun onEstimatesUpdated(tariffIdToEstimate: Map<Long, EstimationOrder>) {
        // Uses the nullable view, so estimates that arrive while the fragment has no view are
        // dropped instead of throwing.
        val tariffDescriptionView = fragment.view?.findViewById<TariffDescriptionView>(R.id.fragmentOneScreenOrderCreationTariffDescriptionView)
        tariffDescriptionView?.setEstimates(tariffIdToEstimate)
    }
}
