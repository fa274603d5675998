/*
 * Comment editor contract; under AddToEndSingleStrategy every call, keyboard dismissal included,
 * is kept and replayed to a re-attached view.
 */
package editcomment

import moxy.MvpView
import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.StateStrategyType

@StateStrategyType(AddToEndSingleStrategy::class)
interface EditOrderCommentView : MvpView {
    fun setComment(commentOrder: String)
    fun showCloseButton()
    fun hideCloseButton()
    fun clearCommentText()
    fun dismissKeyboard()
}
