/*
 * Shows an order's route and forwards the user's actions (prolong, cancel, back) to
 * OrderProlongationPresenter. onCreate hands the order from the fragment arguments to the
 * presenter. The presenter later calls showRoute, which fills a first-address line and a condensed
 * second line. A route list scrolls to positions that its adapter reports.
 */
package com.gartebex.ui.main.orderProlongation

import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.base.BaseFragment
import app.ui.extensions.hideView
import app.ui.extensions.setOnClickAction
import app.model2.Address2
import app.model2.Order
import moxy.presenter.InjectPresenter
import prolongation.OrderProlongationView
import prolongation.RouteAdapter
import uz.onlinetaxi.client.R

class OrderProlongationFragment : BaseFragment(), OrderProlongationView {

    companion object {
        const val DEFAULT_POSITION = 0
    }

    override fun getLayoutResId() = R.layout.fragment_order_prolongation

    @InjectPresenter
    lateinit var presenter: OrderProlongationPresenter

    /**
     * Uses the full address or only street and house. It adds the alias in parentheses only when
     * both the text and the alias are non-blank, and falls back to the point_to_maps string when
     * the result is still blank.
     */
    private fun buildAddressText(address: Address2, fullAddress: Boolean): String {
        val text = StringBuilder()
        if (fullAddress) text.append(address.fullAddress)
        else text.append(address.streetAndHouse)
        val alias = address.alias?.name
        if (!text.isBlank() && alias != null && !alias.isBlank()) text.append(" ($alias)")
        if (text.isBlank()) text.append(getString(R.string.point_to_maps))
        return text.toString()
    }

    /**
     * first() throws on an empty route, and the presenter calls this only with a non-empty one. A
     * null area name counts as a value of its own, so the areas [A, A, null] give two distinct
     * values and switch to full addresses.
     */
    override fun showRoute(route: List<Address2>) {
        // Full addresses are shown only when the route spans more than one administrative area
        val hasFullAddress = route
                .map { it.administrativeComponent?.name }
                .distinct()
                .size > 1

        requireView()
                .findViewById<TextView>(R.id.orderProlongationFirstAddressTextView)!!
                .setText(buildAddressText(route.first(), hasFullAddress))
        // Stops after the first are condensed: B, C, D gives "B → ... → D", B, C gives "B → C", B
        // alone gives "B", and no further stops give null.
        val other = route.subList(1, route.size)
        val text = if (other.isNotEmpty()) {
            val first = buildAddressText(other[0], hasFullAddress)
            val last = buildAddressText(other.last(), hasFullAddress)
            if (other.size >= 3) "$first → ... → $last"
            else if (other.size == 2) "$first → $last"
            else last
        } else null

        // With no second line, the frame, number and text views of the second row are all hidden.
        if (text.isNullOrEmpty()) {
            requireView().findViewById<View>(R.id.orderProlongationSecondAddressFrameView)!!.hideView()
            requireView().findViewById<TextView>(R.id.orderProlongationSecondAddressNumberTextView)!!.hideView()
            requireView().findViewById<TextView>(R.id.orderProlongationSecondAddressTextView)!!.hideView()
        } else requireView()
                .findViewById<TextView>(R.id.orderProlongationSecondAddressTextView)!!
                .setText(text)
    }

    /**
     * Consumes the back press and asks the presenter to prolong by 5.
     */
    override fun handleBackPressed(): Boolean {
        presenter.prolongOrder(5)
        return true
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The presenter shows the route and starts polling only if an order is set before the view
        // first attaches. Without this argument, every presenter action does nothing.
        arguments?.let {
            val orderInfo = it.getParcelable<Order>("orderProlongationData")
            orderInfo?.let { presenter.setOrderInfo(orderInfo) }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val recyclerView = requireView()
                .findViewById<RecyclerView>(R.id.orderProlongationRecyclerView)
        // Without the RecyclerView no adapter is set. The first callback passes the adapter's
        // value straight to prolongOrder. The second callback smooth-scrolls to the given position
        // and is skipped while no layout manager is set.
        recyclerView?.let { routeView ->
            val adapter = RouteAdapter({

                presenter.prolongOrder(it)
            }, {
                val layoutManager = routeView.layoutManager
                if (layoutManager != null) {
                    val scroller = ScaledSmoothScroller(routeView.context)
                    scroller.targetPosition = it
                    layoutManager.startSmoothScroll(scroller)
                }
            })
            adapter.attachTo(routeView)
            routeView.adapter = adapter

        }
        requireView()
                .findViewById<Button>(R.id.orderProlongationDeleteRouteButton)!!
                .setOnClickAction {

                    presenter.cancelOrder()
                }
    }
}
