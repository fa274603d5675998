/*
 * Turns TariffHighlightState payloads into an instant highlight switch on the row's holder instead
 * of a change animation. recordPreLayoutInformation returns the payload itself as the pre-layout
 * info. animateChange reads that info back and calls showClicked or hideClicked. Every change
 * finishes at once with no cross-fade.
 */
package ui.tariff

import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.RecyclerView.ItemAnimator.ItemHolderInfo
import androidx.recyclerview.widget.RecyclerView.ViewHolder

import ui.tariff.TariffAdapter.TariffViewHolder

class TariffItemAnimator : DefaultItemAnimator() {
    /**
     * Returning true keeps one holder for a change, so the highlight is applied to the view
     * already on screen.
     */
    override fun canReuseUpdatedViewHolder(viewHolder: ViewHolder): Boolean {
        return true
    }

    override fun recordPreLayoutInformation(
            state: RecyclerView.State,
            viewHolder: ViewHolder,
            changeFlags: Int,
            payloads: MutableList<Any>): ItemHolderInfo {
        // Matches only when the flags equal FLAG_CHANGED exactly; for example, a change with
        // payload SelectedState returns SelectedState itself.
        if (changeFlags == FLAG_CHANGED) {
            payloads.find { it is TariffHighlightState }
                    ?.let { return it as ItemHolderInfo }
        }
        return super.recordPreLayoutInformation(state, viewHolder, changeFlags, payloads)
    }

    override fun animateChange(
            oldHolder: ViewHolder,
            newHolder: ViewHolder,
            preInfo: ItemHolderInfo,
            postInfo: ItemHolderInfo): Boolean {
        if (preInfo is TariffHighlightState && newHolder is TariffViewHolder) {
            if (preInfo == TariffHighlightState.SelectedState)
                newHolder.showClicked()
            else if (preInfo == TariffHighlightState.DeselectedState)
                newHolder.hideClicked()
        }
        // Other changes get no animation because super is never called; false means nothing is
        // queued for runPendingAnimations, so the change is reported finished here.
        dispatchAnimationFinished(newHolder)
        return false
    }

}
