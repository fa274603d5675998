/*
 * Options screen contract: every command is kept by AddToEndSingleStrategy, so a recreated view is
 * replayed the newest of each, hideKeyboard included.
 */
package rangeoptions

import app.model2.OptionItem
import moxy.MvpView
import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.StateStrategyType

@StateStrategyType(AddToEndSingleStrategy::class)
interface RangeOptionsView : MvpView {
    fun setComment(commentOrder: String)
    fun showOptions(optionsOrder: List<OptionItem>, sign: String)
    fun hideKeyboard()
    fun showClearButton()
    fun hideClearButton()
    fun clearComment()
}
