/*
 * Tap action that passes the tariff id and the holder's current adapter position, which is -1 once
 * the row is unbound.
 */
package app.tariff

import android.view.View
import app.model2.Tariff

internal class TariffClickHandler(
    private val onChoiceButtonClick: (Long, Int) -> Unit,
    private val tariff: Tariff,
    private val holder: TariffAdapter.TariffViewHolder,
) : (View) -> Unit {


    override fun invoke(it: View) {
        onChoiceButtonClick(tariff.id, holder.adapterPosition)
    }
}
