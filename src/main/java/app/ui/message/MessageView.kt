/*
 * Info and toast commands. AddToEndSingleStrategy keeps the latest call of each command to replay
 * when a view reattaches.
 */
package app.ui.message

import moxy.MvpView
import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.StateStrategyType

@StateStrategyType(AddToEndSingleStrategy::class)
interface MessageView : MvpView {
    fun showInfo(title: String?, text: String?)
    fun showToast(message: String)
}
