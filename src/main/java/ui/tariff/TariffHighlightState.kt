/*
 * Two payload markers for a selection change, passed to TariffItemAnimator as ItemHolderInfo.
 */
package ui.tariff

import androidx.recyclerview.widget.RecyclerView

sealed class TariffHighlightState : RecyclerView.ItemAnimator.ItemHolderInfo() {
    object SelectedState: TariffHighlightState()
    object DeselectedState: TariffHighlightState()
}
