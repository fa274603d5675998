package views

import app.model2.SavedAddress
import moxy.MvpView
import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.SkipStrategy
import moxy.viewstate.strategy.StateStrategyType

/**
 * Editing a saved address: the address is replayed, hiding the keyboard is not.
 */
@StateStrategyType(AddToEndSingleStrategy::class)
interface MyAddressDetailsView : MvpView {

    fun showMyAddress(myAddress: SavedAddress)

    @StateStrategyType(SkipStrategy::class)
    fun hideKeyboard()
}
