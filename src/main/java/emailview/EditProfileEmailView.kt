package emailview

import moxy.MvpView
import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.SkipStrategy
import moxy.viewstate.strategy.StateStrategyType

/**
 * The e-mail editor: the e-mail is kept for a re-attached view; hiding the keyboard is not.
 */
@StateStrategyType(AddToEndSingleStrategy::class)
interface EditProfileEmailView : MvpView {
    fun setEmail(email: String)

    @StateStrategyType(SkipStrategy::class)
    fun hideKeyboard()
}
