package com.gartebex.ui.main.oneScreenOrderCreation

import ui.tariff.TariffSelectionListener

/**
 * Forwards each tariff position change from the selection listener to the presenter's showTariffs,
 * with no bounds checking here.
 */
internal class TariffIndexBridge(private val fragment: OneScreenOrderCreationFragment) : TariffSelectionListener {
    override fun onPositionChanged(position: Int) {
        val presenter = fragment.presenter
        presenter.showTariffs(position)
    }
}
