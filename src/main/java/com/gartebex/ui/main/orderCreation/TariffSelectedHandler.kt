/*
 * Reacts to a tariff choice in three steps: it highlights the position in the tariffs recycler,
 * clears the options count text, then selects the tariff by id in the presenter. It needs the
 * fragment's view to exist.
 */
package com.gartebex.ui.main.orderCreation

import android.view.View
import com.gartebex.ui.customView.tariffsRecycler.TariffRecycler
import uz.onlinetaxi.client.R

internal class TariffSelectedHandler(private val fragment: OrderCreationMapFragment) : Function2<Long, Int, Unit> {

    override fun invoke(id: Long, position: Int) {
        (fragment.view?.findViewById<View>(R.id.fragmentOrderCreationTariffsRecyclerView) as TariffRecycler).selectPosition(position)
        fragment.presenter.viewState.showOptionsCount("")
        fragment.presenter.selectTariff(id)
    }
}
