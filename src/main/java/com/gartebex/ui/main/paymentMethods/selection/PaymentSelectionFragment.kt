/*
 * Shows the user's payment methods for one order and sends every user action to
 * PaymentSelectionPresenter, which answers through the PaymentSelectionView callbacks below. The
 * order id is read from the arguments in onCreate, before any view exists. onViewCreated stores
 * the list view, which showPaymentMethods and updateItem both need. Tapping a method lets the
 * presenter choose between two bottom-sheet dialogs: general options or debt options. Each dialog
 * closes itself before it calls the presenter.
 */
package com.gartebex.ui.main.paymentMethods.selection

import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.base.BaseFragment
import app.data.mapper.ApiModels.ExternalPaymentMethod
import app.data.mapper.ApiModels.PaymentMethod
import app.data.mapper.ApiModels.ReplenishmentMethod
import app.orders.ui.ClickHandler
import app.payments.selection.PaymentSelectionAdapter
import app.payments.selection.PaymentSelectionView
import app.ui.extensions.hideView
import app.ui.extensions.setOnClickAction
import app.ui.extensions.showToastRes
import com.google.android.material.bottomsheet.BottomSheetDialog
import kotlinx.android.synthetic.main.dialog_options_payment.view.*
import kotlinx.android.synthetic.main.dialog_pay_for_debt.view.*
import kotlinx.android.synthetic.main.fragment_payment_selection.*
import moxy.presenter.InjectPresenter
import uz.onlinetaxi.client.R

class PaymentSelectionFragment : BaseFragment(), PaymentSelectionView{
    companion object {
        const val DEFAULT_ID = 0
    }

    @InjectPresenter
    lateinit var presenter: PaymentSelectionPresenter

    private lateinit var paymentRecyclerView: RecyclerView

    override fun getLayoutResId() = R.layout.fragment_payment_selection

    /**
     * Every back press goes to the presenter and is reported as handled by returning true.
     */
    override fun handleBackPressed(): Boolean {
        presenter.onBackPressed()
        return true
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // With no arguments, setOrderId is never called.
        arguments?.apply {
            // Bundle.getLong returns 0 when the "orderId" key is absent, so the presenter then
            // receives 0.
            val orderId = getLong("orderId")

            presenter.setOrderId(orderId)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setupToolbar(toolbar, navigationOnClickListener = ClickHandler { presenter.onBackPressed() })

        // This reference must be set before showPaymentMethods or updateItem runs, since both read
        // it.
        paymentRecyclerView = paymentSelectionRecyclerView

        paymentSelectionAddTextView.setOnClickAction {
            presenter.onAddCardClick()
        }

        // A pull asks the presenter to reload, and the spinner keeps turning until hideRefreshing
        // is called.
        paymentSelectionSwipeLayout.setOnRefreshListener { presenter.reloadPaymentMethods() }
    }

    override fun showPaymentMethods(paymentMethodList: List<PaymentMethod>) {
        // Each call installs a new adapter, so the whole list is rebuilt rather than merged; a
        // tapped item is passed to onPaymentMethodSelected.
        paymentRecyclerView.adapter = PaymentSelectionAdapter(paymentMethodList) {
            presenter.onPaymentMethodSelected(it)
        }
    }

    override fun hideRefreshing() {
        paymentSelectionSwipeLayout.isRefreshing = false
    }

    override fun showNetworkError() {
        showToastRes(R.string.error_network)
    }

    override fun showPaymentMethodOptions(paymentMethod: PaymentMethod) {
        // If the fragment is no longer attached, no dialog is shown.
        val context = context ?: return

        val dialog = BottomSheetDialog(context)
        val view = layoutInflater.inflate(R.layout.dialog_options_payment, null)

        view.parent?.apply { (this as ViewGroup).removeAllViews() }

        view.paymentOptionTypeDismissImageView.setOnClickAction {
            dialog.dismiss()
        }

        view.paymentOptionTypeUseForPayView.setOnClickAction {
            dialog.dismiss()
            presenter.selectPaymentMethod(paymentMethod)
        }

        view.paymentOptionDeletePaymentMethodView.setOnClickAction {
            dialog.dismiss()
            // Delete does not remove the method here; it passes only the method id to the
            // presenter's order-payment check.
            presenter.checkOrderPayment(paymentMethod.id)
        }

        // Methods that are not ExternalPaymentMethod keep the layout's own title, subtitle and
        // icon.
        if (paymentMethod is ExternalPaymentMethod) {
            view.paymentOptionTypeTitleTextView.text = paymentMethod.title
            view.paymentOptionTypeAdditionalTitleTextView.text = paymentMethod.subtitle
            view.paymentOptionTypeIconImageView.setImageResource(paymentMethod.iconRes)
        }

        dialog.setContentView(view)
        // Makes the bottom sheet container transparent so the layout's own background shows
        (view.parent as ViewGroup?)?.setBackgroundColor(Color.TRANSPARENT)
        dialog.show()
    }

    override fun showDebtPaymentOptions(paymentMethod: PaymentMethod) {
        val context = context ?: return

        val dialog = BottomSheetDialog(context)
        val view = layoutInflater.inflate(R.layout.dialog_pay_for_debt, null)

        view.parent?.apply { (this as ViewGroup).removeAllViews() }

        view.payForDebtDismissImageView.setOnClickAction {
            dialog.dismiss()
        }

        view.payForDebtDeletePaymentMethodView.setOnClickAction {
            dialog.dismiss()
            presenter.checkOrderPayment(paymentMethod.id)
        }

        view.payForDebtTopUpPersonalAccountView.setOnClickAction {
            dialog.dismiss()

            // For any other method type, the tap only closes the dialog.
            if (paymentMethod is ReplenishmentMethod) {
                presenter.openReplenishment(paymentMethod)
            }
        }

        if (paymentMethod is ExternalPaymentMethod) {
            view.payForDebtTitleTextView.text = paymentMethod.title
            view.payForDebtAdditionalTitleTextView.text = paymentMethod.subtitle
            view.payForDebtIconImageView.setImageResource(paymentMethod.iconRes)
        }

        dialog.setContentView(view)
        (view.parent as ViewGroup?)?.setBackgroundColor(Color.TRANSPARENT)
        dialog.show()
    }

    /**
     * Expects the adapter installed by showPaymentMethods; the position is forwarded unchanged.
     */
    override fun updateItem(position: Int) {
        (paymentRecyclerView.adapter as PaymentSelectionAdapter).updateItem(position)
    }

    /**
     * Hides the divider, icon and label of the add-card row together, so no piece of the row stays
     * visible.
     */
    override fun hideAddButton() {
        paymentSelectionDivideAddView.hideView()
        paymentSelectionAddImageView.hideView()
        paymentSelectionAddTextView.hideView()
    }
}
