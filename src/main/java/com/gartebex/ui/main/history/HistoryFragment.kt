/*
 * Shows past orders and carries out HistoryView's commands by swapping the adapter's list,
 * toggling the empty-state text and reporting removed rows; a tapped row goes to the presenter.
 */
package com.gartebex.ui.main.history

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import app.base.BaseFragment
import app.chat.ui.ClickListener
import app.history.HistoryAdapter
import app.history.HistoryView
import app.model2.ShortOrderInfo
import app.ui.extensions.show
import kotlinx.android.synthetic.main.fragment_history.*
import moxy.presenter.InjectPresenter
import uz.onlinetaxi.client.R

/**
 * The list of past orders. A tap opens the order's details.
 */
class HistoryFragment : BaseFragment(), HistoryView {

    @InjectPresenter
    lateinit var presenter: HistoryPresenter

    /**
     * The lambda reads presenter only on a tap, so the adapter can be built before Moxy sets the
     * lateinit field.
     */
    private val adapter = HistoryAdapter { presenter.openOrderDetails(it) }

    override fun getLayoutResId() = R.layout.fragment_history

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Synthetic views are nullable in a fragment; the !! throws if the layout has no toolbar.
        setupToolbar(toolbar!!, R.drawable.ic_arrow_back, ClickListener(this))
        toolbarTitleTextView?.show()
        toolbarTitleTextView?.setText(R.string.title_history)

        historyRecyclerView?.layoutManager = LinearLayoutManager(requireContext())
        historyRecyclerView?.adapter = adapter
    }

    override fun showHistory(history: List<ShortOrderInfo>) {
        adapter.setHistory(history)
    }

    override fun showEmptyState() {
        historyEmptyTextView?.show()
    }

    override fun hideEmptyState() {
        historyEmptyTextView?.visibility = View.GONE
    }

    override fun removeItem(index: Int) {
        // Only notifies RecyclerView of the removal; the adapter's own data is not changed here.
        adapter.notifyItemRemoved(index)
    }
}
