/*
 * Declares the commands a Moxy presenter sends to the saved-address screen. Under SkipStrategy
 * they are not replayed when the view reattaches.
 */
package app.myaddresses

import app.model2.SavedAddress
import moxy.MvpView
import moxy.viewstate.strategy.SkipStrategy
import moxy.viewstate.strategy.StateStrategyType

@StateStrategyType(SkipStrategy::class)
interface MyAddressView : MvpView {

    fun showAddresses(addresses: List<SavedAddress>?)

    fun showError(message: String)

    fun showEmptyState()

    fun removeAddress(id: Long)

    fun showRouteSummary(distance: String, time: String)

}
