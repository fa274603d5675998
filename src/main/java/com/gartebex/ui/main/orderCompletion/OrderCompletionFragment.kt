package com.gartebex.ui.main.orderCompletion

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View
import android.widget.RatingBar
import android.widget.TextView
import androidx.appcompat.widget.AppCompatRatingBar
import androidx.appcompat.widget.Toolbar
import app.base.BaseFragment
import com.google.gson.Gson
import com.gartebex.ui.common.widgetListAddress.WidgetListAddressFragment
import com.gartebex.ui.common.widgetOrderCheck.WidgetOrderCheckFragment
import app.order.RatingView
import app.ui.extensions.setOnClickAction
import app.chat.ui.ClickListener
import app.model2.Order
import app.model2.PricedItem as ResultCheckItem
import moxy.presenter.InjectPresenter
import uz.onlinetaxi.client.R
import java.util.Locale

/**
 * Shows a finished order's summary and collects a rating, through RatingView methods called by a
 * Moxy-injected presenter. onCreate hands the order arguments to the presenter. showSummary fills
 * two child widgets in one transaction: an address list from the route and a cost check with
 * optional fee lines. Rating bar changes reach the presenter only while the resumed flag, which
 * onPause and onResume toggle, is true.
 */
class OrderCompletionFragment : BaseFragment(), RatingView {
    companion object {
        /**
         * Rating bar changes are ignored while the fragment is paused.
         */
        fun onRatingChanged(fragment: OrderCompletionFragment, bar: RatingBar, rating: Float, fromUser: Boolean) {
            // toInt truncates the rating, so 3.5 becomes 3 before requestRefresh runs; bar and
            // fromUser are unused.
            if (fragment.resumed) {
                fragment.presenter.setRating(rating.toInt())
                fragment.presenter.requestRefresh()
            }
        }
    }

    @InjectPresenter
    lateinit var presenter: OrderCompletionPresenter

    /**
     * Starts true, so rating changes that arrive before the first onResume are still forwarded.
     */
    private var resumed = true

    override fun getLayoutResId() = R.layout.fragment_order_completion

    /**
     * Always consumes the back press by returning true and leaves navigation to presenter.proceed.
     */
    override fun handleBackPressed(): Boolean {
        presenter.proceed()
        return true
    }

    override fun showSummary(orderInfo: Order) {
        // Null details give an empty list; each detail becomes a check item that keeps only its
        // title and cost.
        val resultCheckItemsList = orderInfo.cost.details
                ?.mapTo(ArrayList()) { ResultCheckItem(it.title, it.cost) } ?: arrayListOf()

        val transaction = childFragmentManager
                .beginTransaction()

        val addressesList = orderInfo.route
        val widgetListAddressFragment = WidgetListAddressFragment().apply {
            arguments = Bundle().apply {
                // The route is passed as a JSON string under addressesList.
                this.putString("addressesList", Gson().toJson(addressesList))
            }
        }
        transaction.replace(R.id.containerListAddressWidgetFrameLayout, widgetListAddressFragment)

        val fee = orderInfo.fee
        // Stays null when the fee is null or zero, so the check widget then receives a null
        // additional list.
        var additionalResultCheckItemsList: ArrayList<ResultCheckItem>? = null
        // Example: amount 50 with fee 20 gives 30 > 0, so used bonuses are 20; amount 15 with fee
        // 20 gives -5, so used bonuses are 15.
        if (fee != null && fee.toFloat() != 0f) {
            additionalResultCheckItemsList = arrayListOf()
            // Locale.ROOT keeps the uppercasing independent of the device locale.
            val orderSumTitle = getString(R.string.order_sum_title).uppercase(Locale.ROOT)
            ResultCheckItem(orderSumTitle, orderInfo.cost.amount)
                    .also { additionalResultCheckItemsList.add(it) }

            // Used bonuses never exceed the order sum
            val usedBonusesAmount = when {
                (orderInfo.cost.amount.toFloat() - fee.toFloat()) > 0 -> fee
                else -> orderInfo.cost.amount
            }
            val usedBonusesTitle = getString(R.string.order_used_bonuses_title).uppercase(Locale.ROOT)
            additionalResultCheckItemsList.add(ResultCheckItem(usedBonusesTitle, usedBonusesAmount))
        }

        val widgetOrderCheckFragment = WidgetOrderCheckFragment().apply {
            arguments = Bundle().apply {
                this.putParcelableArrayList("resultCheckItems", resultCheckItemsList)
                this.putParcelableArrayList("additionalResultCheckItems", additionalResultCheckItemsList)
            }
        }
        transaction.replace(R.id.containerShowCheckFrameLayout, widgetOrderCheckFragment)
        // Both replacements are committed together; commit schedules the transaction rather than
        // running it at once.
        transaction.commit()
    }

    override fun showRating(rating: Int) {
        // The listener from onViewCreated also receives programmatic rating changes, so while
        // resumed this value is sent back to setRating and requestRefresh.
        requireView().findViewById<AppCompatRatingBar>(R.id.orderCompletionRatingBar)!!.rating = rating.toFloat()
    }

    override fun showRideTitle(intPartOfPrice: String) {
        // Writes the string unchanged into the integer-part price text view.
        requireView().findViewById<TextView>(R.id.orderCompletionIntPartOfPriceTextView)!!.text = intPartOfPrice
    }

    override fun showComment(currencySign: String) {
        // Writes the string unchanged into the currency sign text view.
        requireView().findViewById<TextView>(R.id.orderCompletionCurrencySignTextView)!!.text = currencySign
    }

    override fun showDriverName(fractionalPartOfPrice: String) {
        requireView().findViewById<TextView>(R.id.orderCompletionFractionalPartOfPriceTextView)!!.text = fractionalPartOfPrice
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            // getLong yields 0 when idRoute is absent, and a missing navigationType falls back to
            // regularNavigation.
            val orderId = it.getLong("idRoute")
            val navigationType = it.getString("navigationType") ?: "regularNavigation"
            presenter.setOrderArgs(orderId, navigationType)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onPause() {
        super.onPause()
        // Cleared here so that rating changes while paused are ignored.
        resumed = false
    }

    override fun onResume() {
        super.onResume()
        resumed = true
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The toolbar shows a close icon, and its clicks go to a ClickListener built on this
        // fragment.
        setupToolbar(requireView().findViewById<Toolbar>(R.id.toolbar)!!, R.drawable.ic_close_black, ClickListener(this))

        requireView().findViewById<TextView>(R.id.orderCompletionSendTextView)!!
                .setOnClickAction { presenter.onCloseClick() }
        // Uses the same logic as the companion's onRatingChanged: truncate the rating, then
        // refresh, only while resumed.
        requireView().findViewById<AppCompatRatingBar>(R.id.orderCompletionRatingBar)!!
                .setOnRatingBarChangeListener { _, rating, _ ->
                    // Ignore rating changes while the fragment is not resumed
                    if (resumed) {
                        presenter.setRating(rating.toInt())
                        presenter.requestRefresh()
                    }
                }
    }
}
