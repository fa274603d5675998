package replenishment

import moxy.MvpView
import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.StateStrategyType

/**
 * Top-up by amount: the name of the chosen payment method.
 */
@StateStrategyType(AddToEndSingleStrategy::class)
interface ReplenishmentView : MvpView {

    fun showPaymentMethodName(namePaymentMethod: String)
}
