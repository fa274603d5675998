package com.gartebex.ui.common.map

import app.model2.PickupPointInfo
import app.model2.PickupPointMarker

internal class OrderIdMatchPredicate(
    private val source: PickupPointInfo
) : Function1<PickupPointMarker, Boolean> {
    /**
     * A null pickup point id never matches; otherwise compared with marker id.
     */
    override fun invoke(marker: PickupPointMarker): Boolean {
        return source.address.pickupPointId?.let {
            marker.id == it
        } ?: false
    }
}
