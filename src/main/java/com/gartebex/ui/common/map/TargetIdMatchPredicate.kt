package com.gartebex.ui.common.map

import app.model2.PickupPointInfo
import app.model2.PickupPointMarker

internal class TargetIdMatchPredicate(
    private val target: PickupPointMarker
) : Function1<PickupPointInfo, Boolean> {
    /**
     * A null pickup point id never matches; otherwise compared with target id.
     */
    override fun invoke(pickupPointInfo: PickupPointInfo): Boolean {
        return pickupPointInfo.address.pickupPointId?.let {
            it == target.id
        } ?: false
    }
}
