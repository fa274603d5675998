/*
 * Screen for topping up an account through the external payment method passed as the
 * "replenishmentMethod" argument. onCreate shows the method's name, and onViewCreated wires the
 * erase icon, the sum field and the top-up button. The top-up button parses the sum and hands it,
 * with the method id, to the presenter, which goes back once the request completes.
 */
package com.gartebex.ui.main.paymentMethods.replenishment

import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import app.base.BaseFragment
import app.text.parseDecimal
import app.data.mapper.ApiModels
import app.ui.extensions.ActionClickListener
import app.ui.extensions.addAfterTextChangedListener
import app.ui.extensions.focusEditText
import app.ui.extensions.hideView
import app.ui.extensions.setOnClickAction
import app.ui.extensions.show
import replenishment.ReplenishmentView
import moxy.presenter.InjectPresenter
import uz.onlinetaxi.client.R

class ReplenishmentFragment : BaseFragment(), ReplenishmentView {

    @InjectPresenter
    lateinit var presenter: ReplenishmentPresenter
    override fun getLayoutResId() = R.layout.fragment_replenishment

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The text goes through presenter.viewState rather than to showPaymentMethodName directly,
        // because no view exists yet during onCreate. For example, name "Card" with id 7 shows
        // "Card 7".
        arguments?.getParcelable<ApiModels.ExternalPaymentMethod>("replenishmentMethod")?.let {
            presenter.viewState.showPaymentMethodName("${it.name} ${it.id}")
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val toolbar = requireView().findViewById<Toolbar>(R.id.toolbar)!!
        setupToolbar(toolbar, navigationOnClickListener = ActionClickListener(this, view))

        // Clearing the text also fires the listener below, which hides the added-to-sum label.
        requireView().findViewById<ImageView>(R.id.replenishmentSumEraseImageView)!!.setOnClickAction {
            requireView().findViewById<EditText>(R.id.replenishmentSumEditText)!!.text.clear()
        }

        requireView().findViewById<TextView>(R.id.replenishmentTopUpAccountTextView)!!.setOnClickAction {
            // An empty or unreadable sum is no amount, so nothing is sent
            val sum = parseDecimal(requireView().findViewById<EditText>(R.id.replenishmentSumEditText)!!.text.toString())
            // A missing argument makes the id null, and it is passed to topUp as is.
            sum?.let { presenter.topUp(arguments?.getParcelable<ApiModels.ExternalPaymentMethod>("replenishmentMethod")?.id, it) }
        }

        // Raised above its siblings so that taps land on this view, which then moves focus to the
        // sum field.
        requireView().findViewById<View>(R.id.replenishmentSumView)!!.apply {
            bringToFront()
            setOnClickAction {
                requireView().findViewById<EditText>(R.id.replenishmentSumEditText)!!.apply {
                    focusEditText()
                }
            }
        }

        requireView().findViewById<EditText>(R.id.replenishmentSumEditText)!!.apply {
            // The added-to-sum label is visible only while the field holds some text.
            addAfterTextChangedListener {
                if (it.isNotEmpty()) {
                    requireView().findViewById<TextView>(R.id.replenishmentAddedToSumTextView)!!.show()
                } else {
                    requireView().findViewById<TextView>(R.id.replenishmentAddedToSumTextView)!!.hideView()
                }
            }
            // Focuses the sum field as soon as the view is set up.
            focusEditText()
        }
    }

    override fun showPaymentMethodName(namePaymentMethod: String) {
        requireView().findViewById<TextView>(R.id.replenishmentNameMethodTextView)!!.text = namePaymentMethod
    }

}
