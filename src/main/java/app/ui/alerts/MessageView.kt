/*
 * A Moxy view whose single message command is replayed, keeping only the latest call.
 */
package app.ui.alerts

import moxy.MvpView
import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.StateStrategyType

@StateStrategyType(AddToEndSingleStrategy::class)
interface MessageView : MvpView {
    fun showMessage(title: String?, msg: String?)
}
