/*
 * Shows an order's priced items, an optional second list and a sign; the latest result stays
 * queued for re-attached views.
 */
package ordercheck

import app.model2.PricedItem
import moxy.MvpView
import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.StateStrategyType

@StateStrategyType(AddToEndSingleStrategy::class)
interface WidgetOrderCheckView : MvpView {
    fun showCheckResult(resultCheckItemsList: ArrayList<PricedItem>, additionalResultCheckItemsList: ArrayList<PricedItem>?, sign: String)
}
