/*
 * Shows the client's addresses, with showAll passed alongside the list.
 */
package ui.address

import app.model2.ClientAddress
import moxy.MvpView

interface AddressListView : MvpView {
    fun showListAddress(addresses: List<ClientAddress>, showAll: Boolean)
}
