/*
 * Moxy view contract for the rating screen. AddToEndSingle replays the latest call of each method
 * to a reattached view, except showRating, which SkipStrategy never replays.
 */
package app.order

import app.model2.Order
import moxy.MvpView
import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.SkipStrategy
import moxy.viewstate.strategy.StateStrategyType

@StateStrategyType(AddToEndSingleStrategy::class)
interface RatingView : MvpView {

    fun showDriverName(parkingLots: String)

    @StateStrategyType(SkipStrategy::class)
    fun showRating(ratingValue: Int)

    fun showSummary(orderInfo: Order)
    fun showRideTitle(orderCosts: String)
    fun showComment(orderId: String)
}
