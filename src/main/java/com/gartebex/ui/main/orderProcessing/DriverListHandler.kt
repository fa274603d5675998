package com.gartebex.ui.main.orderProcessing

import com.gartebex.OrderState
import details.DetailsViewState
import app.model2.TripState

class DriverListHandler(
    private val trip: TripState,
    private val presenter: OrderProcessingPresenter
) : (List<*>) -> Unit {
    override fun invoke(list: List<*>) {
        // An empty driver list posts nothing, so subscribers keep their previous state.
        if (list.isNotEmpty()) {
            val state = DetailsViewState(
                isNextState = true,
                drivers = list,
                editable = trip.isEditable
            )
            // While the order is still in CREATE state the details are made read-only, whatever
            // trip.isEditable says; null order info leaves editability unchanged.
            if (OrderState.CREATE.stateId == OrderProcessingPresenter.getOrderInfo(presenter)?.stateId) {
                state.setEditable(false)
            }
            OrderProcessingPresenter.getRxBusCommon(presenter).post(state)
        }
    }
}
