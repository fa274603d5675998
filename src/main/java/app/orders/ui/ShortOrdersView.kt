/*
 * Moxy view contract. A reattached view gets only the latest showOrders call replayed, while
 * showEmpty is skipped from the replay queue.
 */
package app.orders.ui

import app.model2.ShortOrderInfo
import moxy.MvpView
import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.SkipStrategy
import moxy.viewstate.strategy.StateStrategyType

@StateStrategyType(value = AddToEndSingleStrategy::class)
interface ShortOrdersView : MvpView {

    fun showOrders(orders: List<ShortOrderInfo>,
                   onOrderClick: (shortOrderInfo: ShortOrderInfo) -> Unit)

    @StateStrategyType(value = SkipStrategy::class)
    fun showEmpty()
}
