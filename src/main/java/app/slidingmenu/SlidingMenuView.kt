/*
 * Declares the commands a Moxy presenter sends to the sliding menu screen. The interface-wide
 * AddToEndSingleStrategy keeps the latest call of each method and replays it when the view
 * reattaches. As a result, showProfile, showDriverInfo and showOrderStatus are restored after
 * recreation. Methods marked SkipStrategy run only if a view is attached at the time.
 */
package app.slidingmenu

import app.data.mapper.ApiModels
import app.model2.ClientInfo
import app.model2.MenuItem
import app.model2.PriceQuote
import moxy.MvpView
import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.SingleStateStrategy
import moxy.viewstate.strategy.SkipStrategy
import moxy.viewstate.strategy.StateStrategyType

@StateStrategyType(AddToEndSingleStrategy::class)
interface SlidingMenuView: MvpView {

    /**
     * SingleStateStrategy clears all queued commands and keeps only this message, so a replay
     * after reattaching shows it alone.
     */
    @StateStrategyType(SingleStateStrategy::class)
    fun showMessage(message: String)

    @StateStrategyType(SkipStrategy::class)
    fun showWarning(message: String)

    @StateStrategyType(SkipStrategy::class)
    fun showLoading()

    @StateStrategyType(SkipStrategy::class)
    fun hideLoading()

    @StateStrategyType(SkipStrategy::class)
    fun showMenuItems(menuItems: List<MenuItem>)

    fun showProfile(clientInfo: ClientInfo)

    @StateStrategyType(SkipStrategy::class)
    fun setCallDispatcherEnabled(enable: Boolean)

    @StateStrategyType(SkipStrategy::class)
    fun showCallDispatcher()

    @StateStrategyType(SkipStrategy::class)
    fun hideCallDispatcher()

    @StateStrategyType(SkipStrategy::class)
    fun hideClientOptions()

    @StateStrategyType(SkipStrategy::class)
    fun showClientOptions()

    @StateStrategyType(SkipStrategy::class)
    fun showBalance()

    @StateStrategyType(SkipStrategy::class)
    fun onOptionsHidden()

    @StateStrategyType(SkipStrategy::class)
    fun onOptionsShown()

    fun showDriverInfo(priceQuote: PriceQuote)

    fun showOrderStatus(paymentMethod: ApiModels.PaymentMethod)

}
