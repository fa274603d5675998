/*
 * Callbacks for a tariff selected with its estimate, route and distance, for a tariff click, and
 * for updated estimates by id.
 */
package ui.tariff

import app.model2.EstimationOrder
import app.model2.GeoPoint
import app.model2.Tariff

interface TariffListCallback {
    fun onTariffSelected(tariff: Tariff, estimation: EstimationOrder, route: List<GeoPoint>, distance: Double?)
    fun onTariffClicked(tariffId: Long)
    fun onEstimatesUpdated(estimates: Map<Long, EstimationOrder>)
}
