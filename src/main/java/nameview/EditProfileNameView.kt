package nameview

import moxy.MvpView
import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.SkipStrategy
import moxy.viewstate.strategy.StateStrategyType

/**
 * The name editor: the name is kept for a re-attached view; hiding the keyboard is not.
 */
@StateStrategyType(AddToEndSingleStrategy::class)
interface EditProfileNameView : MvpView {
    fun setName(name: String)

    @StateStrategyType(SkipStrategy::class)
    fun hideKeyboard()
}
