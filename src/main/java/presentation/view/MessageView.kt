/*
 * Defines a Moxy view whose commands use OneExecutionStateStrategy, so each showMessage call runs
 * once and is not replayed when the view reattaches.
 */
package presentation.view

import moxy.MvpView
import moxy.viewstate.strategy.OneExecutionStateStrategy
import moxy.viewstate.strategy.StateStrategyType

@StateStrategyType(OneExecutionStateStrategy::class)
interface MessageView : MvpView {

    fun showMessage()
}
