package ui.promo

import java.math.BigDecimal
import moxy.MvpView
import moxy.viewstate.strategy.OneExecutionStateStrategy
import moxy.viewstate.strategy.StateStrategyType

/**
 * The promo code screen: each dialog and the keyboard command run once, on the view attached then
 * or the next one.
 */
@StateStrategyType(OneExecutionStateStrategy::class)
interface PromoCodeView : MvpView {
    fun showApiError(message: String)

    fun showInvalidPromoCode()

    fun showBonusForOrders(value: BigDecimal)

    fun showBonusForRegistration(value: BigDecimal)

    fun hideKeyboard()
}
