package com.gartebex.ui.customView.tariffsRecycler

import ui.tariff.TariffSelectionListener2

class TariffPositionListener internal constructor(private val recycler: TariffRecycler): TariffSelectionListener2 {
    override fun onPositionChanged(newPosition: Int) {
        // The listener is read at call time, so it can be replaced later; null means nothing
        // happens.
        recycler.getPositionListener()?.onPositionChanged(newPosition)
    }
}
