/*
 * A horizontal, snapping RecyclerView that lists tariffs and serves as the TariffsView of a
 * TariffsPresenter. It tracks the ids of item views attached to the window. Those ids, with the
 * adapter's selected id, go to the presenter whenever scrolling stops, addVisibleTariff runs or
 * refreshTariffs runs. Presenter results return through the show methods, which update the adapter
 * and the optional TariffListCallback. Adapter selection and click events come back through small
 * listener objects that hold this recycler. setPresenter must run before anything reaches
 * notifyPresenter, refreshTariffs or onTariffChosen, because presenter is lateinit.
 */
package com.gartebex.ui.customView.tariffsRecycler

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.model2.EstimationOrder
import app.model2.GeoPoint
import app.model2.Tariff
import ui.tariff.TariffAdapter
import ui.tariff.TariffItemAnimator
import ui.tariff.TariffListCallback
import tariff.TariffSnapHelper
import ui.tariff.TariffsPresenter
import ui.tariff.TariffsView

class TariffRecycler(context: Context, set: AttributeSet?): RecyclerView(context, set), TariffsView {

    /**
     * Created with the view and installed as its adapter in init; all data, price and selection
     * calls below go through it.
     */
    private val adapter: TariffAdapter =
        TariffAdapter()
    private var selectionListener: TariffListCallback? = null
    private lateinit var presenter: TariffsPresenter
    /**
     * Ids of attached item views, kept without duplicates: attach and addVisibleTariff add an id,
     * detach removes it.
     */
    private val visibleItemIds = mutableListOf<Long>()
    /**
     * Read by TariffPositionListener on each adapter click; while it is null, clicks go nowhere.
     */
    private var positionListener: ui.tariff.TariffSelectionListener? = null

    init {
        setAdapter(adapter)
        layoutManager = LinearLayoutManager(context, HORIZONTAL, false)
        itemAnimator = TariffItemAnimator()
        setHasFixedSize(true)

        TariffSnapHelper().attachToRecyclerView(this)

        addOnScrollListener(TariffRecyclerScrollListener(this))

        adapter.selectionListener = TariffSelectionListener(this)
        adapter.clickListener = TariffPositionListener(this);

    }

    override fun showLoading(tariffId: Long) {
        selectionListener?.onTariffClicked(tariffId)
    }

    override fun showTariffDetails(tariffId: Long, estimateOrder: EstimationOrder, route: List<GeoPoint>, time: Double?) {
        // An id the adapter cannot find ends the call, so the callback hears nothing.
        val selectedTariff = adapter.findTariffById(tariffId) ?: return
        selectionListener?.onTariffSelected(selectedTariff, estimateOrder, route, time)
    }

    override fun showEstimates(tariffToEstimateMap: Map<Long, EstimationOrder>) {
        adapter.setEstimates(tariffToEstimateMap)
        selectionListener?.onEstimatesUpdated(tariffToEstimateMap)
    }

    fun getPositionListener(): ui.tariff.TariffSelectionListener? {
        return positionListener
    }

    /**
     * The presenter is notified even when the id was already in the list.
     */
    fun addVisibleTariff(visiblePosition: Int) {
        val id = adapter.getItemId(visiblePosition)
        if (!visibleItemIds.contains(id)) {
            visibleItemIds.add(id)
        }

        notifyPresenter()
    }

    fun refreshTariffs() {
        // Estimates are cleared before the ids are sent again.
        presenter.clearEstimates()
        notifyPresenter()
    }

    fun scrollToSelectedItem() {
        val selectedPosition = adapter.selectedPosition

        try {
            smoothScrollToPosition(selectedPosition)
        } catch (ignored: Exception) {
        }
    }

    fun selectPosition(position: Int) {
        adapter.selectTariff(position, true)
    }

    fun setPrices(currencySign: String, priceFrom: String) {
        adapter.locale = currencySign
        adapter.currency = priceFrom
    }

    fun setSelectionListener(selectionListener: TariffListCallback?) {
        this.selectionListener = selectionListener
    }

    fun setTariffs(tariffs: List<Tariff>) {
        adapter.setTariffs(tariffs)
    }


    fun setPresenter(tariffsPresenter: TariffsPresenter) {
        this.presenter = tariffsPresenter
        tariffsPresenter.attachView(this)
    }

    fun notifyPresenter(position: Long? = null) {
        // The presenter receives the recycler's own mutable list, which later attach and detach
        // events keep changing.
        presenter.updateTariffs(tariffIds = visibleItemIds, selectedTariffId = adapter.getSelectedItemId())
    }

    fun setPositionListener(positionListener: ui.tariff.TariffSelectionListener?) {
        this.positionListener = positionListener;
    }

    fun onTariffChosen(id: Long) {
        presenter.loadEstimation(id)
    }

    override fun onChildAttachedToWindow(child: View) {
        super.onChildAttachedToWindow(child)

        val id = child.tag
        // Only views tagged with a Long other than NO_ID are tracked, and each id is added once.
        if (id is Long && id != RecyclerView.NO_ID && !visibleItemIds.contains(id)) {
            visibleItemIds.add(id)
        }
    }

    override fun onChildDetachedFromWindow(child: View) {
        val id = child.tag
        if (id is Long) {
            visibleItemIds.remove(id)
        }
        super.onChildDetachedFromWindow(child)
    }

    override fun showSubmissionTime(tariffId: Long, msec: Int) {
    }
}
