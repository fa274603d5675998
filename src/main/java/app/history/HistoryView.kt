/*
 * Moxy view contract for the history screen: only the latest showHistory call is kept and replayed
 * to a reattached view, while the empty-state and removal commands run only while a view is
 * attached.
 */
package app.history

import app.model2.ShortOrderInfo
import moxy.MvpView
import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.SkipStrategy
import moxy.viewstate.strategy.StateStrategyType

@StateStrategyType(AddToEndSingleStrategy::class)
interface HistoryView : MvpView {

    fun showHistory(history: List<ShortOrderInfo>)

    @StateStrategyType(SkipStrategy::class)
    fun showEmptyState()

    @StateStrategyType(SkipStrategy::class)
    fun hideEmptyState()

    @StateStrategyType(SkipStrategy::class)
    fun removeItem(index: Int)
}
