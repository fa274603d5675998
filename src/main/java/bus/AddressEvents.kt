package bus

import app.model2.Address2
import app.model2.ClientAddress

// The address events that travel on RxBus.

/** An address was picked; source is 0 from the map pin and 1 from a search. */
class AddressSelectedEvent(val address: Address2, val source: Int) {
    val clientAddress = ClientAddress(address)
}

/** An address was chosen in the search and the map it came from takes it. */
class AddressChosenEvent(val clientAddress: ClientAddress)
