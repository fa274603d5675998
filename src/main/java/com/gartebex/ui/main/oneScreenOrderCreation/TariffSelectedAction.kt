package com.gartebex.ui.main.oneScreenOrderCreation

import com.gartebex.ui.customView.tariffsRecycler.TariffRecycler
import app.ui.order.OrderCreationView
import uz.onlinetaxi.client.R

/**
 * When a tariff is selected, highlights its position in the tariff recycler, sets the view's hint,
 * and then hands the chosen tariff id to the presenter.
 */
internal class TariffSelectedAction(private val fragment: OneScreenOrderCreationFragment) : (Long, Int) -> Unit {
    override fun invoke(id: Long, position: Int) {
        // requireView and !! throw if the fragment has no view or its layout lacks the recycler
        // id.
        val fragmentOneScreenOrderCreationTariffRecyclerView = fragment.requireView().findViewById<TariffRecycler>(R.id.fragmentOneScreenOrderCreationTariffsRecyclerView)!!
        fragmentOneScreenOrderCreationTariffRecyclerView.selectPosition(position)
        val view = fragment.presenter.viewState as OrderCreationView
        view.showHint("")
        val presenter = fragment.presenter
        presenter.updateOrderTariff(id)
    }
}
