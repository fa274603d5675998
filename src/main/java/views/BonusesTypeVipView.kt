package views

import java.math.BigDecimal
import moxy.MvpView
import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.OneExecutionStateStrategy
import moxy.viewstate.strategy.StateStrategyType

/**
 * VIP loyalty program: balance, friends and referral code are replayed, a share runs once.
 */
@StateStrategyType(AddToEndSingleStrategy::class)
interface BonusesTypeVipView : MvpView {

    fun showBonusBalance(bonusBalance: BigDecimal)

    fun showFriendsCount(friendsCount: Int)

    fun showReferralCode(referralCode: String)

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun shareReferralMessage(shareMessage: String)
}
