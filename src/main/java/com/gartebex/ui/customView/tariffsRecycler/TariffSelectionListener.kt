/*
 * Every adapter selection scrolls to the selected item, but only one made from the list also loads
 * an estimation for the given id.
 */
package com.gartebex.ui.customView.tariffsRecycler

import ui.tariff.TariffSelectionListener2

class TariffSelectionListener internal constructor(private val recycler: TariffRecycler): TariffSelectionListener2 {
    override fun onTariffSelected(position: Long, fromList: Boolean) {
        if (fromList) {
            recycler.onTariffChosen(position)
        }
        recycler.scrollToSelectedItem()
    }
}
