/*
 * Declares the Moxy view contract for the order-processing screen, and it also has every method of
 * the map screen view. The interface-level AddToEndSingleStrategy keeps each call in the view
 * state and replays it when a view attaches again, holding only the latest call of each method.
 * Methods marked SkipStrategy reach only a view that is attached at the time and are never
 * replayed. So fields such as status, driver name, ETA and route progress come back after the view
 * is recreated, while toasts, dialogs, progress and map toggles do not.
 */
package app.map.view

import app.map.MapScreenView
import app.model2.Cost
import app.model2.Order
import com.gartebex.OrderState
import moxy.MvpView
import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.SkipStrategy
import moxy.viewstate.strategy.StateStrategyType
import java.math.BigDecimal
import java.util.Locale

@StateStrategyType(AddToEndSingleStrategy::class)
interface OrderProcessingView : MapScreenView, MvpView {
    fun showWaitingTime(waitingTime: Int)

    fun showError(message: String)

    fun hideOrderDetails()

    /**
     * Progress, map, search, retry and call-button toggles are skipped, so a recreated view gets
     * none of these calls back and shows none of these changes.
     */
    @StateStrategyType(SkipStrategy::class)
    fun hideProgress2()

    @StateStrategyType(SkipStrategy::class)
    fun hideMap()

    fun showOrderCancelled()

    @StateStrategyType(SkipStrategy::class)
    fun showProgress2()

    @StateStrategyType(SkipStrategy::class)
    fun showRating()

    fun showOrder(order: Order)

    @StateStrategyType(SkipStrategy::class)
    fun showMessage2(message: String)

    @StateStrategyType(SkipStrategy::class)
    fun setLocale(locale: Locale)

    @StateStrategyType(SkipStrategy::class)
    fun showCancelDialog()

    fun setLoadingState(loading: Boolean)

    @StateStrategyType(SkipStrategy::class)
    fun showRetry()

    fun showStatus(status: String)

    @StateStrategyType(SkipStrategy::class)
    fun hideSearch()

    fun showDistance(distance: Int)

    fun showDriverName(name: String)

    @StateStrategyType(SkipStrategy::class)
    fun showDriverSearch()

    fun showCarArrived()

    /**
     * Cost and price are skipped, so after the view is recreated they appear only when the
     * presenter calls these methods again.
     */
    @StateStrategyType(SkipStrategy::class)
    fun showCost(cost: BigDecimal, currencySign: String)

    @StateStrategyType(SkipStrategy::class)
    fun hideCallButton()

    @StateStrategyType(SkipStrategy::class)
    fun showCallButton()

    fun showRouteName(routeName: String)

    fun showPhone(phone: String)

    @StateStrategyType(SkipStrategy::class)
    fun showMap()

    @StateStrategyType(SkipStrategy::class)
    fun hideRetry()

    @StateStrategyType(SkipStrategy::class)
    fun showPrice(cost: Cost, price: BigDecimal, currencySign: String)

    @StateStrategyType(SkipStrategy::class)
    fun showToast(message: String)

    /**
     * Only the latest call is kept, so a restored view gets the most recent route progress rather
     * than every update.
     */
    fun showRouteProgress(routeLength: Int, progressLength: Float)

    fun showCarModel(model: String)

    @StateStrategyType(SkipStrategy::class)
    fun showPlate(plate: String)

    fun showRideStarted()

    fun showComment(comment: String)

    @StateStrategyType(SkipStrategy::class)
    fun showDriverFound()

    fun showTitle(title: String)

    @StateStrategyType(SkipStrategy::class)
    fun hideCancelDialog()

    fun showEta(eta: Int)

    /**
     * Skipped, so a history entry added here is not added a second time when the view state is
     * replayed.
     */
    @StateStrategyType(SkipStrategy::class)
    fun showHistory(state: OrderState, addToHistory: Boolean)

    fun showAddress(address: String)

    fun showHistoryScreen(state: OrderState)

    /**
     * This uses the interface strategy, so only the last state and message pair is replayed to a
     * new view.
     */
    fun showOrderState(state: OrderState, message: String)
}
