package mainscreen

import moxy.MvpView
import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.SkipStrategy
import moxy.viewstate.strategy.StateStrategyType

/**
 * The main screen: the chat bubble keeps its latest position for a re-attached view; dialogs,
 * messages and the dialer reach only an attached view.
 */
@StateStrategyType(AddToEndSingleStrategy::class)
interface MainView : MvpView {

    @StateStrategyType(SkipStrategy::class)
    fun showCallDispatcherSuccess()

    @StateStrategyType(SkipStrategy::class)
    fun showCallDispatcherError()

    @StateStrategyType(SkipStrategy::class)
    fun showCallDispatcherDialog()

    @StateStrategyType(AddToEndSingleStrategy::class, tag = "chatPosition")
    fun moveChatUp()

    @StateStrategyType(AddToEndSingleStrategy::class, tag = "chatPosition")
    fun resetChatY()

    @StateStrategyType(SkipStrategy::class)
    fun dialPhone(inputPhone: String)
}
