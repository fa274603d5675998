package app.payments.selection

import app.data.mapper.ApiModels.PaymentMethod
import moxy.MvpView
import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.OneExecutionStateStrategy
import moxy.viewstate.strategy.StateStrategyType

/**
 * The list and its selection are replayed when the view reattaches; toasts and sheets are shown
 * once.
 */
@StateStrategyType(AddToEndSingleStrategy::class)
interface PaymentSelectionView : MvpView {
    fun showPaymentMethods(paymentMethodList: List<PaymentMethod>)
    fun updateItem(position: Int)
    fun hideRefreshing()
    fun hideAddButton()

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun showNetworkError()

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun showPaymentMethodOptions(paymentMethod: PaymentMethod)

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun showDebtPaymentOptions(paymentMethod: PaymentMethod)
}
