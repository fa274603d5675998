/*
 * Lets a Moxy presenter show text; the latest call is replayed on reattach.
 */
package app.ui.toast

import moxy.MvpView
import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.StateStrategyType

@StateStrategyType(AddToEndSingleStrategy::class)
interface ToastView : MvpView {
    fun showText(text: String)
}
