/*
 * Moxy view for the payment screen: method list, selection, balance, loading, keyboard and
 * add-method. AddToEndSingleStrategy keeps only the latest call of each command for restoring the
 * view.
 */
package app.payment

import app.data.mapper.ApiModels.PaymentMethod
import moxy.MvpView
import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.StateStrategyType

@StateStrategyType(AddToEndSingleStrategy::class)
interface PaymentView : MvpView {
    fun showPaymentMethods(paymentMethods: List<PaymentMethod>)
    fun selectMethod(position: Int)
    fun showBalance(balance: Float)
    fun hideKeyboard()
    fun showLoading()
    fun showAddMethod()
}
