package com.gartebex.ui.customView.tariffDescription

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView
import app.model2.EstimationOrder
import app.model2.Tariff
import app.tariff.TariffAdapter
import app.tariff.TariffDescriptionTask
import app.ui.extensions.hideView
import app.ui.extensions.show

/**
 * Pages of tariff descriptions, one card per tariff, over the tariff strip. showTariffs opens it at
 * the given tariff; choosing a card reports the tariff id and closes it.
 */
class TariffDescriptionView(context: Context, set: AttributeSet?) : FrameLayout(context, set) {

    interface Action {
        fun invoke()
    }

    private val recycler = RecyclerView(context)
    private val adapter = TariffAdapter { id, _ -> onTariffChosen(id) }
    private var selectedIndex = 0
    private var onTariffSelected: ((Long) -> Unit)? = null
    private var onTariffScrolled: ((Int) -> Unit)? = null
    private var scrollAction: Action? = null
    private var selectedAction: Action? = null

    init {
        recycler.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        recycler.adapter = adapter
        PagerSnapHelper().attachToRecyclerView(recycler)
        // A page that settles after a swipe counts as a scroll through the tariffs; the listener
        // gets the settled page.
        recycler.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    onTariffScrolled?.invoke((recycler.layoutManager as LinearLayoutManager).findFirstVisibleItemPosition())
                    scrollAction?.invoke()
                }
            }
        })
        addView(recycler, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
        hideView()
    }

    fun setOnTariffSelectedListener(listener: (Long) -> Unit) {
        onTariffSelected = listener
    }

    fun setOnTariffScrolledListener(listener: (Int) -> Unit) {
        onTariffScrolled = listener
    }

    fun setScrollAction(action: Action) {
        scrollAction = action
    }

    fun setSelectedAction(action: Action) {
        selectedAction = action
    }

    fun setCurrency(currency: String) {
        adapter.setCurrency(currency)
    }

    fun setEstimates(estimates: Map<Long, EstimationOrder>) {
        adapter.setCostModifiers(estimates)
        post(TariffDescriptionTask(this, 2))
    }

    fun setPosition(position: Int) {
        selectedIndex = position
        recycler.scrollToPosition(position)
    }

    /**
     * Items that are not tariffs are left out.
     */
    fun showTariffs(tariffs: List<*>, selectedIndex: Int) {
        this.selectedIndex = selectedIndex
        adapter.setTariffs(tariffs.filterIsInstance<Tariff>())
        show()
        post(TariffDescriptionTask(this, 1))
    }

    fun close() {
        post(TariffDescriptionTask(this, 0))
    }

    private fun onTariffChosen(id: Long) {
        onTariffSelected?.invoke(id)
        selectedAction?.invoke()
        close()
    }

    companion object {
        /** Brings the selected tariff's card into view once the list is laid out. */
        fun onDelayedUpdate(view: TariffDescriptionView) {
            view.recycler.scrollToPosition(view.selectedIndex)
        }

        /** Rebinds the cards so the new estimates show. */
        fun onDelayedRefresh(view: TariffDescriptionView) {
            view.adapter.notifyDataSetChanged()
        }
    }
}
