package chatscreen

import moxy.MvpView
import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.OneExecutionStateStrategy
import moxy.viewstate.strategy.StateStrategyType

/**
 * The chat screen: the open chat is replayed, closing runs once.
 */
@StateStrategyType(AddToEndSingleStrategy::class)
interface ChatView : MvpView {

    fun showChat(chatPath: String)

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun onCloseRequested()
}
