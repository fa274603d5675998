package destinationview

import app.model2.Address2
import moxy.MvpView
import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.StateStrategyType

/**
 * The stops of an order in progress, replayed to a recreated view.
 */
@StateStrategyType(AddToEndSingleStrategy::class)
interface ProcessingDestinationAddressView : MvpView {

    fun showAddresses(addresses: List<Address2>)
}
