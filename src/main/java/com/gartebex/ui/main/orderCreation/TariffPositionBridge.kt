/*
 * Forwards tariff position changes from the list to the presenter's showTariffList.
 */
package com.gartebex.ui.main.orderCreation

import ui.tariff.TariffSelectionListener

class TariffPositionBridge internal constructor(private val fragment: OrderCreationMapFragment) : TariffSelectionListener {
    override fun onPositionChanged(position: Int) {
        fragment.presenter.showTariffList(position)
    }
}
