package app.orderwaiting

import app.model2.WaitingCarInfo
import moxy.MvpView
import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.StateStrategyType

/**
 * The assigned car, kept and replayed to a reattached view.
 */
@StateStrategyType(value = AddToEndSingleStrategy::class)
interface OrderWaitingView : MvpView {

    fun showCarInfo(carInfoWithOrderId: WaitingCarInfo)
}
