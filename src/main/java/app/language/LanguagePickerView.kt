/*
 * Moxy view contract for the language picker. State setters replay only their latest call when a
 * view reattaches. Language lists and errors are delivered once and dropped if no view is
 * attached.
 */
package app.language

import app.model2.CurrencyInfo
import moxy.MvpView
import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.SkipStrategy
import moxy.viewstate.strategy.StateStrategyType

@StateStrategyType(AddToEndSingleStrategy::class)
interface LanguagePickerView : MvpView {
    fun setListVisible(isVisible: Boolean)

    @StateStrategyType(SkipStrategy::class) fun showLanguages(languages: List<CurrencyInfo>)
    @StateStrategyType(SkipStrategy::class) fun showError(error: String)

    fun setSearchHint(hint: String)
    fun setLoading(isLoading: Boolean)
    fun setButtonEnabled(isEnabled: Boolean)
}
