/*
 * Moxy view contract for order status; AddToEndSingleStrategy keeps only the latest call of each
 * method for replay when a view reattaches.
 */
package app.address

import app.model2.ClientAddress
import moxy.MvpView
import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.StateStrategyType

@StateStrategyType(AddToEndSingleStrategy::class)
interface OrderStatusView : MvpView {
    fun showError()
    fun showLoader()
    fun showMessage(infText: String)
    fun hideLoader()

    fun showOrder(data: ClientAddress.Details)
}
