package geocoding

import app.model2.ClientAddress
import moxy.MvpView
import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.SkipStrategy
import moxy.viewstate.strategy.StateStrategyType

/**
 * The address search screen: the query, results, tabs and buttons are replayed; messages and
 * hiding the keyboard are not.
 */
@StateStrategyType(AddToEndSingleStrategy::class)
interface GeocodingView : MvpView {

    @StateStrategyType(SkipStrategy::class)
    fun showInternetErrorMessage()

    fun showSkipButton()

    fun showChooseButton()

    fun showDeleteButton()

    fun setAddress(address: String, requestNeeded: Boolean)

    fun showAddresses(addressList: List<ClientAddress>)

    fun showPlaceholder(isVisible: Boolean)

    @StateStrategyType(SkipStrategy::class)
    fun showMessage(message: String)

    fun showTabs()

    @StateStrategyType(SkipStrategy::class)
    fun hideKeyboard()
}
