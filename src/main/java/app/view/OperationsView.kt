/*
 * Moxy view that shows payment information. With AddToEndSingleStrategy, only the latest call is
 * kept for restoring the view.
 */
package app.view

import app.model2.ClientAddress
import moxy.MvpView
import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.StateStrategyType

@StateStrategyType(AddToEndSingleStrategy::class)
interface OperationsView : MvpView {
    fun showPaymentInfo(description: String?, amount: Int?, route: List<ClientAddress>)
}
