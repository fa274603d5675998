/*
 * Marks a tariff position as visible in the tariffs recycler. It must only run while the fragment
 * has a view, because a null lookup fails the non-null cast.
 */
package com.gartebex.ui.main.orderCreation

import android.view.View
import com.gartebex.ui.customView.tariffsRecycler.TariffRecycler
import uz.onlinetaxi.client.R

internal class TariffScrollHandler(private val fragment: OrderCreationMapFragment) : Function1<Int, Unit> {

    override fun invoke(position: Int) {
        (fragment.view?.findViewById<View>(R.id.fragmentOrderCreationTariffsRecyclerView) as TariffRecycler).addVisibleTariff(position)
    }
}
