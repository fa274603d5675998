/*
 * Success path of a route load, paired with RouteErrorHandler: it turns the response's coordinate
 * pairs into GeoPoints, stores them on the shared DetailsViewState, posts that state and then
 * applies the order state.
 */
package com.gartebex.ui.main.orderProcessing

import com.gartebex.OrderState
import bus.DetailsViewState
import app.model2.GeoPoint
import app.model2.Order
import app.booking.model.HistoryResponse

class RouteLoadedHandler(
    private val state: DetailsViewState,
    private val presenter: OrderProcessingPresenter,
    private val orderState: OrderState,
    private val order: Order
) : (HistoryResponse) -> Unit {
    override fun invoke(response: HistoryResponse) {
        val routeDto = response.coordinates
        // Coordinates arrive as [longitude, latitude]
        val routePoints = routeDto?.coordinates
            ?.map { coordinates ->
                GeoPoint(coordinates[1].toDouble(), coordinates[0].toDouble())
            }
        // Null when the response has no coordinates; for example, the pair [69.2, 41.3] becomes
        // GeoPoint(41.3, 69.2).
        state.routePoints = routePoints
        OrderProcessingPresenter.getRxBusCommon(presenter).post(state)
        OrderProcessingPresenter.applyOrderState(presenter, orderState, order)
    }
}
