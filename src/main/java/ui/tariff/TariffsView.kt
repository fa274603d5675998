/*
 * Display contract driven by TariffsPresenter: per-tariff loading, submission minutes with -1 for
 * unknown, details with route and distance, and all estimates.
 */
package ui.tariff

import app.model2.EstimationOrder
import app.model2.GeoPoint

interface TariffsView {
    fun showLoading(tariffId: Long)
    fun showSubmissionTime(tariffId: Long, submissionTime: Int)
    fun showTariffDetails(
            tariffId: Long,
            estimationOrder: EstimationOrder,
            route: List<GeoPoint>,
            distance: Double?)

    fun showEstimates(map: Map<Long, EstimationOrder>)

}
