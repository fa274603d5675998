/*
 * Receives a driver list and, only when it is non-empty, posts a DetailsViewState centred on
 * location to the presenter's common bus, with loading taken from the trip's editability.
 */
package com.gartebex.ui.main.orderProcessing

import com.gartebex.OrderState
import bus.DetailsViewState
import app.model2.TripState
import app.model2.Driver

class DriverListHandler(
    private val trip: TripState,
    private val presenter: OrderProcessingPresenter
) : (List<*>) -> Unit {
    override fun invoke(list: List<*>) {
        if (list.isNotEmpty()) {
            val state = DetailsViewState(
                centerOnLocation = true,
                drivers = list as List<Driver>,
                loading = trip.isEditable
            )
            // Loading is forced off while the order is in the CREATE state; a null order info
            // gives a null stateId, which does not match, so loading keeps the trip's value.
            if (OrderState.CREATE.stateId == OrderProcessingPresenter.getOrderInfo(presenter)?.stateId) {
                state.loading = false
            }
            OrderProcessingPresenter.getRxBusCommon(presenter).post(state)
        }
    }
}
