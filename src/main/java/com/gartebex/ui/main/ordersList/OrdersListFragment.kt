/*
 * Home screen listing orders. It hosts a toolbar, an add-order button and a swipe-to-refresh list,
 * forwards clicks and refreshes to OrdersListPresenter, and renders what the presenter sends back.
 */
package com.gartebex.ui.main.ordersList

import android.os.Bundle
import android.view.View
import app.base.BaseFragment
import app.model2.ShortOrderInfo
import app.orders.ui.ClickHandler
import app.orders.ui.ShortOrderAdapter
import app.orders.ui.ShortOrdersView
import app.ui.extensions.setOnClickAction
import com.gartebex.ui.main.MainActivity
import kotlinx.android.synthetic.main.fragment_home_screen.*
import moxy.presenter.InjectPresenter
import uz.onlinetaxi.client.R

class OrdersListFragment : BaseFragment(), ShortOrdersView {

    @InjectPresenter
    lateinit var presenter: OrdersListPresenter

    override fun getLayoutResId() = R.layout.fragment_home_screen

    companion object {
        const val NO_FLAG = 0
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * The cast means this fragment works only inside MainActivity. The drawer is enabled while
     * this screen is started and turned off again in onStop.
     */
    override fun onStart() {
        super.onStart()
        (activity as MainActivity).setDrawerEnabled(true)
    }

    override fun onStop() {
        super.onStop()
        (activity as MainActivity).setDrawerEnabled(false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setupToolbar(
            toolbar,
            R.drawable.ic_menu,
            ClickHandler(this)
        )

        ordersListAddOrderImageView.setOnClickAction {
            presenter.openNewOrder()
        }

        ordersListSwipeLayout.setOnRefreshListener { presenter.refreshOrders() }
    }

    override fun showOrders(
        shortOrderInfoList: List<ShortOrderInfo>,
        parameterizedAction: (ShortOrderInfo) -> Unit
    ) {
        // Each call swaps in a new ShortOrderAdapter, passing the presenter's callback through
        // unchanged.
        ordersListRecyclerView.adapter =
            ShortOrderAdapter(
                shortOrderInfoList,
                parameterizedAction
            )
    }

    override fun showEmpty() {
        // Only stops the refresh spinner. The presenter also calls this before showing a non-empty
        // list, so the list itself is not cleared here.
        ordersListSwipeLayout.isRefreshing = false
    }
}
