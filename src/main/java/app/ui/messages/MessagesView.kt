/*
 * Declares messages-screen commands for a Moxy presenter; only each method's latest call stays in
 * the view state and is replayed when a view reattaches.
 */
package app.ui.messages

import androidx.annotation.StringRes
import moxy.MvpView
import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.StateStrategyType

@StateStrategyType(AddToEndSingleStrategy::class)
interface MessagesView : MvpView {
    @StateStrategyType(AddToEndSingleStrategy::class)
    fun showMessageRes(@StringRes messageRes: Int)

    @StateStrategyType(AddToEndSingleStrategy::class)
    fun showEmptyState()

    @StateStrategyType(AddToEndSingleStrategy::class)
    fun hideDialog()
}
