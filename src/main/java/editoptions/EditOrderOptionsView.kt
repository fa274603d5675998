/*
 * Options editor contract; only the latest option list and sign are replayed to a re-attached
 * view.
 */
package editoptions

import app.model2.OptionItem
import moxy.MvpView
import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.StateStrategyType

@StateStrategyType(AddToEndSingleStrategy::class)
interface EditOrderOptionsView : MvpView {
    fun showOptions(optionsOrder: MutableList<OptionItem>, sign: String)
}
