package bonusestypebasic

import java.math.BigDecimal
import moxy.MvpView
import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.OneExecutionStateStrategy
import moxy.viewstate.strategy.StateStrategyType

/**
 * Basic loyalty program: the balance is replayed, a share runs once.
 */
@StateStrategyType(AddToEndSingleStrategy::class)
interface BonusesTypeBasicView : MvpView {

    fun showBonusBalance(bonusBalance: BigDecimal)

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun shareInvite(shareMessage: String)
}
