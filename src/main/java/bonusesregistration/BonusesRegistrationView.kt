/*
 * Declares the referral screen's view commands; the interface's AddToEndSingleStrategy covers only
 * methods that carry no annotation of their own.
 */
package bonusesregistration

import moxy.MvpView
import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.SkipStrategy
import moxy.viewstate.strategy.StateStrategyType

/**
 * Referral code entry. hideKeyboard is not replayed.
 */
@StateStrategyType(AddToEndSingleStrategy::class)
interface BonusesRegistrationView : MvpView {

    /**
     * SkipStrategy means only views attached at call time react, and a view attaching later never
     * hears of it.
     */
    @StateStrategyType(SkipStrategy::class)
    fun hideKeyboard()
}
