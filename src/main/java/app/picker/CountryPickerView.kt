/*
 * Moxy view contract for the country picker. The list, empty-state, loading and error commands run
 * once and are dropped without a view. selectCountry keeps its latest call for replay.
 */
package app.picker

import app.model2.Country
import moxy.MvpView
import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.SkipStrategy
import moxy.viewstate.strategy.StateStrategyType

@StateStrategyType(AddToEndSingleStrategy::class)
interface CountryPickerView : MvpView {
    @StateStrategyType(SkipStrategy::class) fun showEmptyState()
    @StateStrategyType(SkipStrategy::class) fun showCountries(countries: List<Country>)
    @StateStrategyType(SkipStrategy::class) fun hideLoading()
    @StateStrategyType(SkipStrategy::class) fun showError(error: String)
    fun selectCountry(country: Country)
}
