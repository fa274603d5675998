package com.gartebex.ui.main.oneScreenOrderCreation

import com.gartebex.ui.customView.tariffsRecycler.TariffRecycler
import uz.onlinetaxi.client.R

/**
 * Marks the given tariff id as visible in the fragment's tariff recycler; requireView throws if
 * the fragment currently has no view.
 */
internal class ScrollToTariffAction(private val fragment: OneScreenOrderCreationFragment) : (Int) -> Unit {
    override fun invoke(id: Int) {
        val fragmentTariffRecyclerView = fragment.requireView().findViewById<TariffRecycler>(R.id.fragmentOneScreenOrderCreationTariffsRecyclerView)!!
        fragmentTariffRecyclerView.addVisibleTariff(id)
    }
}
