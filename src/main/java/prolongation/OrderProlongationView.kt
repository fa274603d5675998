package prolongation

import app.model2.Address2
import moxy.MvpView
import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.StateStrategyType

/**
 * The route of the order whose driver is waiting.
 */
@StateStrategyType(AddToEndSingleStrategy::class)
interface OrderProlongationView : MvpView {

    fun showRoute(route: List<Address2>)
}
