/*
 * Forwards each adapter click position to the owning TariffRecycler's current position listener,
 * or drops it when none is set.
 */
package com.gartebex.ui.customView.tariffsRecycler

import ui.tariff.TariffSelectionListener

class TariffPositionListener internal constructor(private val recycler: TariffRecycler): TariffSelectionListener {
    override fun onPositionChanged(newPosition: Int) {
        recycler.getPositionListener()?.onPositionChanged(newPosition)
    }
}
