/*
 * Shows a balance and a list of payment methods for replenishment, and forwards taps to
 * ReplenishmentSelectionPresenter, whose view calls drive everything shown here. In onCreate, a
 * method passed in the arguments goes to the presenter. onViewCreated then wires the toolbar, the
 * recycler view and the pay button. The presenter calls showPaymentMethods to set the adapter,
 * selectMethod to mark a row, showLoading or showAddMethod to show or hide the pay button, and
 * hideKeyboard to open the success dialog.
 */
package com.gartebex.ui.main.paymentMethods.replenishment.selection

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.base.BaseFragment
import app.api.ServiceUseCase
import app.mapsupport.DefaultDialogBuilder
import app.ui.extensions.formatAmount
import app.ui.extensions.hideView
import app.ui.extensions.setOnClickAction
import app.ui.extensions.show
import app.orders.ui.ClickHandler
import kotlinx.android.synthetic.main.fragment_replenishment_selection.*
import app.data.mapper.ApiModels.ExternalPaymentMethod
import app.data.mapper.ApiModels.PaymentMethod
import moxy.presenter.InjectPresenter
import app.payment.PaymentMethodsAdapter
import app.payment.PaymentView
import uz.onlinetaxi.client.R

class ReplenishmentSelectionFragment : BaseFragment(), PaymentView {

    @InjectPresenter
    lateinit var presenter: ReplenishmentSelectionPresenter

    /** The service whose currency the balance is shown in. */
    lateinit var serviceUseCase: ServiceUseCase

    /**
     * Set in onViewCreated, so the view methods that use it require the view to exist already.
     */
    private lateinit var paymentRecyclerView: RecyclerView

    override fun getLayoutResId() = R.layout.fragment_replenishment_selection

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val replenishmentMethod = arguments?.getParcelable<ExternalPaymentMethod>("replenishmentMethod")
        // Without this argument the presenter has no preselected method, and the first row is
        // selected after loading.
        replenishmentMethod?.let { presenter.setReplenishmentMethod(it) }
    }

    override fun showPaymentMethods(paymentMethodList: List<PaymentMethod>) {
        with(paymentRecyclerView) {
            // Each new list replaces the adapter. A row tap selects that method, and the second
            // callback starts card addition through presenter.addCard.
            adapter = PaymentMethodsAdapter(
                paymentMethodList,
                { paymentMethod -> presenter.selectPaymentMethod(paymentMethod) },
                { presenter.addCard() }
            )
        }
    }

    /**
     * The cast needs the adapter set by showPaymentMethods, which the presenter calls just before
     * this.
     */
    override fun selectMethod(position: Int) {
        (paymentRecyclerView.adapter as PaymentMethodsAdapter).selectPosition(position)
    }

    override fun showBalance(balance: Float) {
        // The whole amount in the service's currency, as the other amounts show
        replenishmentSelectionBalanceTextView.text = "${balance.toBigDecimal().formatAmount()} ${serviceUseCase.serviceName}"
    }

    override fun showLoading() {
        replenishmentSelectionGoToPayTextView.show()
    }

    override fun showAddMethod() {
        replenishmentSelectionGoToPayTextView.hideView()
    }

    /**
     * Despite the name, this opens a success dialog. Its yes button calls onSuccessDialogClosed,
     * which leaves the screen.
     */
    override fun hideKeyboard() {
        val dialogBuilder = DefaultDialogBuilder(requireContext())
        dialogBuilder.setTitle(getString(R.string.successful_debt_pay_dialog_title))
        dialogBuilder.setMessage(getString(R.string.successful_debt_pay))
        dialogBuilder.setYesText(getString(R.string.successful_debt_pay_dialog_ok_text))
        dialogBuilder.setYesAction { presenter.onSuccessDialogClosed() }
        dialogBuilder.build().show()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupToolbar(toolbar, navigationOnClickListener = ClickHandler { presenter.onBackClicked() })

        paymentRecyclerView = replenishmentSelectionRecyclerView
        replenishmentSelectionGoToPayTextView.setOnClickAction {
            presenter.onPayClicked()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {
        const val DEFAULT_POSITION = 0
    }
}
