/*
 * Shows tariffs in a RecyclerView, each row with icon, name, estimated cost and submission time,
 * and keeps one row selected. The tariff list and the estimates map are filled separately by
 * setTariffs and setEstimates, and each call rebinds every row. A row finds its estimate by tariff
 * id when it is bound. selectTariff moves the highlight by sending TariffHighlightState payloads
 * to the old and new rows, then reports the chosen tariff id to selectionListener. Rows read
 * locale, currency and selectedPosition from the adapter while binding, so these should be set
 * before rows are bound.
 */
package ui.tariff

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import app.mapsupport.IconMapper
import app.model2.EstimationOrder
import app.model2.Tariff
import app.ui.extensions.ActionClickListener
import app.ui.extensions.hideView
import app.ui.extensions.show

import kotlinx.android.synthetic.main.item_tariff.view.*

import uz.onlinetaxi.client.R

class TariffAdapter :
        RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    val tariffs = mutableListOf<Tariff>()
    /**
     * Keyed by tariff id, so an estimate stays matched to its tariff when the list order changes;
     * a tariff with no entry binds with null.
     */
    private val estimates = LinkedHashMap<Long, EstimationOrder>()

    /**
     * An index into tariffs, not an id; setTariffs does not reset it, and while the list is empty
     * selectTariff stores any position unchecked.
     */
    var selectedPosition = 0
        private set

    var selectionListener: TariffSelectionListener2? = null
    var clickListener: TariffSelectionListener? = null
    var locale: String = ""
    var currency: String = ""

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.item_tariff, parent, false)
        return TariffViewHolder(view, this)
    }

    /**
     * The estimate is null when none is stored for this row's tariff id.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as TariffViewHolder).bind(tariffs[position], estimates[tariffs[position].id])
    }

    override fun getItemCount(): Int {
        return tariffs.size
    }

    /**
     * The tariff id serves as the item id, so getSelectedItemId yields the selected tariff's id.
     */
    override fun getItemId(position: Int): Long {
        return tariffs[position].id
    }

    /**
     * Throws IndexOutOfBoundsException when selectedPosition is outside the current list, for
     * example 0 on an empty list.
     */
    fun getSelectedItemId(): Long {
        return getItemId(selectedPosition)
    }

    /**
     * Example: with 3 tariffs and selection 0, selectTariff(2, true) sends Deselected to row 0 and
     * Selected to row 2, stores 2 and reports tariffs[2].id with true; selectTariff(5, true) does
     * nothing.
     */
    fun selectTariff(position: Int, manualSelect: Boolean) {
        if (tariffs.size > position || tariffs.isEmpty()) { // skip invalid position; an empty list keeps it for its tariffs
            if (tariffs.isEmpty()) {
                selectedPosition = position
                return
            }
            // TariffItemAnimator applies each payload to the row's holder; the row is also fully
            // rebound at the next layout, and by then selectedPosition already holds the new
            // value.
            if (selectedPosition != position) {
                notifyItemChanged(selectedPosition, TariffHighlightState.DeselectedState)
                notifyItemChanged(position, TariffHighlightState.SelectedState)
            } else {
                // replace selection state
                notifyItemChanged(position, TariffHighlightState.SelectedState)
            }
            // Updated only after the old index has been used for the deselect payload.
            selectedPosition = position
            // Called even when the position was already selected.
            selectionListener?.onTariffSelected(tariffs[position].id, manualSelect)
        }
    }

    /**
     * Fills the adapter's own list, so later changes to the caller's list are not seen;
     * selectedPosition is kept.
     */
    fun setTariffs(tariffs: List<Tariff>) {
        this.tariffs.clear()
        this.tariffs.addAll(tariffs)
        notifyDataSetChanged()
    }

    /**
     * Returns null when no tariff has that id.
     */
    fun findTariffById(tariffId: Long)= tariffs.find { it.id == tariffId }

    /**
     * Replaces every estimate; tariffs absent from the map show empty cost and time after the
     * rebind.
     */
    fun setEstimates(tariffToEstimateMap: Map<Long, EstimationOrder>) {
        estimates.clear()
        estimates.putAll(tariffToEstimateMap)
        notifyDataSetChanged()
    }

    /**
     * Holds the adapter to read locale, currency and selectedPosition and to pass it to the click
     * listener.
     */
    class TariffViewHolder(view: View, private val adapter: TariffAdapter) : RecyclerView.ViewHolder(view) {

        companion object {
            const val VIEW_TYPE = 0
        }

        /**
         * Highlighted and plain rows differ only in this colour and in the check image's alpha.
         */
        private fun setTextColors(@ColorRes colorResId: Int) {
            val color = ContextCompat.getColor(itemView.context, colorResId)
            itemView.tariffNameTextView.setTextColor(color)
            itemView.tariffCostTextView.setTextColor(color)
            itemView.tariffSubmissionTimeTextView.setTextColor(color)
        }

        /**
         * Called by TariffItemAnimator for SelectedState; gives the same look bind gives the
         * selected row.
         */
        fun showClicked() {
            itemView.tariffClickedImageView.alpha = 1f
            setTextColors(R.color.colorTextDark)
        }
        fun hideClicked() {
            itemView.tariffClickedImageView.alpha = 0f
            setTextColors(R.color.fr_tariff_sec)
        }

        fun bind(tariff: Tariff, estimateOrder: EstimationOrder?) {
            itemView.tag = tariff.id
            itemView.carImageView.setImageResource(IconMapper.getTariffIcon(tariff.icon))
            itemView.tariffNameTextView.text = tariff.name

            // Without an estimate or formatted cost, the cost text is cleared.
            itemView.tariffCostTextView.text = estimateOrder?.formatCost(adapter.locale, adapter.currency)
                    ?: ""

            // A value of -1 marks an unknown time and shows as empty text; for example, 5 is
            // formatted through estimate_minutes.
            val submissionTime = estimateOrder?.submissionTime?.let {
                if (it != -1L)
                    itemView.context.getString(R.string.estimate_minutes, it)
                else ""
            } ?: ""
            itemView.tariffSubmissionTimeTextView.text = submissionTime

            with(itemView.tariffHideDemandImageView) {
                // Shown only when the estimate's cost modifier exists and isValid returns true; a
                // missing estimate, cost or modifier hides it.
                if (estimateOrder?.cost?.modifier?.isValid() == true) {
                    show()
                } else hideView()
            }

            // Set again on every bind so the listener holds this row's current tariff.
            itemView.setOnClickListener(ActionClickListener(adapter, tariff))
            // The highlight is recomputed from selectedPosition on each bind, so a recycled holder
            // does not keep another row's highlight.
            itemView.tariffClickedImageView.alpha = if (absoluteAdapterPosition == adapter.selectedPosition) 1f else 0f
            setTextColors(
                    if (absoluteAdapterPosition == adapter.selectedPosition) R.color.colorTextDark
                    else R.color.fr_tariff_sec
            )
        }
    }
}
