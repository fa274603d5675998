/*
 * Contract for showing a destination list; only the latest call is replayed to a re-attached view.
 */
package destinations

import app.model2.Address2
import moxy.MvpView
import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.StateStrategyType

@StateStrategyType(AddToEndSingleStrategy::class)
interface DestinationAddressesView : MvpView {
    fun showAddresses(addresses: List<Address2>, editable: Boolean, modeTimeSlot: Boolean)
}
