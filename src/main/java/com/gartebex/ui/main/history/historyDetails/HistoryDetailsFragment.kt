/*
 * Shows the details of one finished order from history, using a Moxy presenter that gets the order
 * summary in onCreate and then calls back into the view methods here. Each view method reveals
 * views that start hidden, fills in text, or swaps a child fragment into a container: the map, the
 * address list or the receipt. Button taps go back to the presenter, except delete, which first
 * asks for confirmation in a dialog. The dialog and toast fields keep only one of each on screen
 * at a time.
 */
package com.gartebex.ui.main.history.historyDetails

import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout

import com.google.gson.Gson
import com.gartebex.Month
import com.gartebex.ui.common.map.mapImplementation.MapImplementationFragment
import com.gartebex.ui.common.widgetListAddress.WidgetListAddressFragment
import com.gartebex.ui.common.widgetOrderCheck.WidgetOrderCheckFragment

import app.base.BaseFragment
import app.chat.ui.ClickListener
import app.mapsupport.DefaultDialogBuilder
import app.mapsupport.DialogWrapper
import bus.DetailsViewState
import app.model2.ClientAddress
import app.model2.OrderReceipt
import app.model2.PricedItem
import app.model2.ShortOrderInfo
import views.HistoryDetailsView
import app.ui.extensions.setOnClickAction
import app.ui.extensions.show
import app.ui.extensions.showToast

import uz.onlinetaxi.client.R

import java.util.ArrayList
import java.util.Locale

import moxy.presenter.InjectPresenter

class HistoryDetailsFragment : BaseFragment(), HistoryDetailsView {

    private var toast: Toast? = null
    /**
     * Holds the confirmation dialog that is currently shown, so it can be dismissed before a new
     * one opens and when the view is destroyed.
     */
    private var dialog: DialogWrapper? = null
    private val layoutId = R.layout.fragment_history_detalies
    /**
     * The same map instance is placed by showMap and is given settings through its presenter in
     * setMapCustomizing.
     */
    private val mapFragment = MapImplementationFragment()

    companion object {
        // Zero baseline for the used-bonus amount in showOrderCheck.
        const val DEFAULT_VALUE = 0

        // Any earlier dialog is dismissed first, so repeated taps on delete do not stack dialogs.
        // The yes action gets a listener that holds this fragment.
        private fun showDeleteDialog(fragment: HistoryDetailsFragment) {

            fragment.dialog?.dismiss()

            fragment.dialog = DefaultDialogBuilder(fragment.requireContext()).apply {
                setTitle(fragment.getString(R.string.order_history_delete_dialog_title))
                setMessage(fragment.getString(R.string.order_history_delete_dialog_message))
                setNoText(fragment.getString(R.string.no))
                setYesText(fragment.getString(R.string.yes))
                setYesAction(DeleteConfirmDialogListener(fragment))
            }
                .build()
                .apply { show() }
        }
    }

    @InjectPresenter
    lateinit var presenter: HistoryDetailsPresenter

    /**
     * The frame turns visible 200 ms after this call, posted on the frame itself. hideMapFrame
     * uses INVISIBLE, so the frame keeps its layout space while hidden.
     */
    override fun showMapFrameAfterLayout() {
        requireView().findViewById<FrameLayout>(R.id.historyDetailsMapsFrameLayout)!!.let {
            it.postDelayed({ it.visibility = View.VISIBLE }, 200)
        }
    }

    override fun hideMapFrame() {
        requireView().findViewById<FrameLayout>(R.id.historyDetailsMapsFrameLayout)!!.visibility =
            View.INVISIBLE
    }

    override fun setMapCustomizing(mapCustomizing: DetailsViewState) {
        mapFragment.presenter.setMapCustomizing(mapCustomizing)
    }

    /**
     * replace rather than add keeps a single map fragment in the container, even when this is
     * called more than once.
     */
    override fun showMap() {
        childFragmentManager.beginTransaction()
            .replace(R.id.historyDetailsMapsFrameLayout, mapFragment).commit()
    }

    /**
     * Relies on fixed character positions: year 0-3, month 5-6, day 8-9 and time 11-15. A string
     * shorter than 16 characters makes removeRange throw.
     */
    override fun setOrderDateTime(dateAndTime: String) {
        requireView().findViewById<TextView>(R.id.historyDetailsTimeAndDateTextView)!!.also {
            it.show()
            it.text = with(it.context) {

                // Time, day, month and year are cut out of the date string by fixed positions
                val orderTime =
                    dateAndTime.removeRange(16, dateAndTime.length).toString().drop(11)
                // A day of "07" becomes "7".
                val orderDay =
                    dateAndTime.removeRange(10, dateAndTime.length).toString().drop(8)
                        .removePrefix("0")
                // Uses the month name resource chosen by Month.fromCompletionDate. It falls back
                // to the two month digits only if getString yields null.
                val orderMonth = getString(Month.fromCompletionDate(dateAndTime).monthStringResourceWithEnding)
                    ?: dateAndTime.removeRange(7, dateAndTime.length).toString().drop(5)

                val orderYear = dateAndTime.removeRange(4, dateAndTime.length).toString()

                // The parts are joined as "day month year, time" inside the order_for text.
                getString(
                    R.string.order_for,
                    "$orderDay $orderMonth $orderYear, $orderTime"
                )
            }
        }
    }

    /**
     * Repeat route is always shown. Reverse route is shown unless the list has exactly one
     * address, so an empty list shows it too.
     */
    override fun showAddresses(addressesList: ArrayList<ClientAddress>) {

        requireView().findViewById<TextView>(R.id.historyDetailsRepeatRouteTextView)!!.show()

        if (addressesList.size != 1)
            requireView().findViewById<TextView>(R.id.historyDetailsReversRouteTextView)!!.show()

        childFragmentManager.beginTransaction()
            .replace(
                R.id.historyDetailsContainerListAddressFrameLayout,
                WidgetListAddressFragment().also {
                    it.arguments = Bundle().apply {
                        // The list is passed as a Gson JSON string under "addressesList" for the
                        // child widget to read.
                        putString("addressesList", Gson().toJson(addressesList))
                    }
                }
            ).commit()
    }

    override fun showPayment(
        firstValue: String?,
        secondValue: String?,
        toPay: String
    ) {
        // Only toPay is displayed here.
        requireView().findViewById<ConstraintLayout>(R.id.historyDetailsToPayConstraintLayout)!!
            .show()

        requireView().findViewById<TextView>(R.id.historyDetailsUsedToPayTextView)!!
            .text = toPay
    }

    override fun showOrderComment(comment: String) {

        // The separator and the comment text are both revealed together.
        requireView().findViewById<View>(R.id.historyDetailsSeparatorOrderComment)!!.show()
        requireView().findViewById<TextView>(R.id.historyDetailsOrderComment)!!.text = comment
        requireView().findViewById<TextView>(R.id.historyDetailsOrderComment)!!.show()
    }

    override fun showOrderCheck(
        checkList: ArrayList<PricedItem>,
        orderInfoFinished: OrderReceipt
    ) {

        val sum = orderInfoFinished.total
        val used = orderInfoFinished.usedBonuses

        // Summary rows are built only when used bonuses compare unequal to zero as floats. For
        // example, used 0 gives null and no extra rows, while used 15 gives two rows with
        // uppercased titles (total, then bonuses).
        val listOf =
            if (used.toFloat() != DEFAULT_VALUE.toFloat()) arrayListOf(
                PricedItem(getString(R.string.order_sum_title).toUpperCase(Locale.ROOT), sum),
                PricedItem(
                    getString(R.string.order_used_bonuses_title).toUpperCase(Locale.ROOT)
                    , used
                )
            )
            else null

        // Both lists go into one receipt widget: the item list under "resultCheckItems" and the
        // optional summary under "additionalResultCheckItems", which may be null.
        fun setupCheck(list: ArrayList<PricedItem>) {

            fun replaceCheck(
                childContainerId: Int,
                checkList: ArrayList<PricedItem>,
                additionalCheckList: ArrayList<PricedItem>?
            ) {
                childFragmentManager.beginTransaction()
                    .replace(childContainerId, WidgetOrderCheckFragment().also {
                        it.arguments = Bundle().apply {
                            putParcelableArrayList("resultCheckItems", checkList)
                            putParcelableArrayList(
                                "additionalResultCheckItems", additionalCheckList
                            )
                        }
                    }).commit()
            }
            replaceCheck(R.id.historyDetailsContainerShowCheckFrameLayout, list, listOf)
        }

        setupCheck(checkList)

        requireView().findViewById<View>(R.id.historyDetailsSeparatorCheckTop)!!.show()
        requireView().findViewById<View>(R.id.historyDetailsSeparatorCheckBottom)!!.show()
    }

    override fun showMessage(message: String) {

        // The previous toast is cancelled, so fast successive messages replace each other rather
        // than queue.
        toast?.cancel()

        toast = showToast(message)
    }

    override fun getLayoutResId(): Int = layoutId

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The presenter gets the order summary before the view exists. Without the argument it
        // receives nothing.
        arguments?.getParcelable<ShortOrderInfo>("shortOrderInfo")?.also {
            presenter.setShortOrderInfo(it)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Closes the delete dialog so it does not stay on screen after the view is torn down.
        dialog?.dismiss()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        requireView().findViewById<TextView>(R.id.historyDetailsDeleteOrderTextView)!!.setOnClickAction {
            showDeleteDialog(this)
        }
        // Wired even while the reverse route button is still hidden. It only becomes tappable once
        // showAddresses reveals it.
        requireView().findViewById<TextView>(R.id.historyDetailsReversRouteTextView)!!.setOnClickAction {
            presenter.startSearchFromLast()
        }

        requireView().findViewById<TextView>(R.id.historyDetailsRepeatRouteTextView)!!
            .setOnClickAction {

                presenter.startSearchFromFirst()
            }

        // The toolbar back navigation is handled by a ClickListener built with this fragment.
        setupToolbar(
            requireView().findViewById<Toolbar>(R.id.toolbar)!!,
            navigationOnClickListener = ClickListener(
                this
            )
        )
    }
}
