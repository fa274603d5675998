/*
 * Moxy view contract for the map screen: markers, address pins, route drawing, order, price and
 * driver cards, bubbles and loading indicators. Each method's StateStrategyType decides whether a
 * presenter call is stored in the view state and replayed when the view reattaches; methods
 * without their own annotation inherit the interface-level OneExecutionStateStrategy.
 */
package app.map

import android.location.Location
import androidx.annotation.ColorInt
import app.model2.MapMarker2
import app.model2.CustomMarker
import app.model2.Driver
import app.model2.PickupPointBubble
import app.model2.PickupPointMarker
import app.model2.GeoPoint
import moxy.MvpView
import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.OneExecutionStateStrategy
import moxy.viewstate.strategy.SkipStrategy
import moxy.viewstate.strategy.StateStrategyType

/**
 * With OneExecutionStateStrategy a command sent while no view is attached waits in the view state
 * and is removed after it runs once, so unannotated commands such as showStopAddress or clearMap
 * are not repeated on reattach.
 */
@StateStrategyType(OneExecutionStateStrategy::class)
interface MapScreenView : MvpView {

    fun setZoomLevel(zoom: Float)

    /**
     * SkipStrategy commands are dropped when no view is attached and are never stored, so card and
     * route changes sent in the background are lost rather than replayed.
     */
    @StateStrategyType(SkipStrategy::class)
    fun showOrderCard(marker: PickupPointMarker)

    @StateStrategyType(SkipStrategy::class)
    fun showPriceCard(marker: PickupPointMarker)

    @StateStrategyType(SkipStrategy::class)
    fun hideOrderCard()

    @StateStrategyType(SkipStrategy::class)
    fun showRouteOptions(
        driver: Driver,
        haveOnline: Boolean
    )

    @StateStrategyType(SkipStrategy::class)
    fun setMapPadding(height: Float)

    @StateStrategyType(SkipStrategy::class)
    fun hideRoute()

    @StateStrategyType(SkipStrategy::class)
    fun showRoute(points: List<GeoPoint>, distance: Float)

    /**
     * AddToEndSingleStrategy keeps only the latest call of this command in the view state and
     * replays it on each reattach.
     */
    @StateStrategyType(AddToEndSingleStrategy::class)
    fun showNoDrivers()

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun showUserLocation(location: Location)

    @StateStrategyType(SkipStrategy::class)
    fun drawRouteSegment(@ColorInt color: Int, thickness: Float, point: GeoPoint)

    @StateStrategyType(SkipStrategy::class)
    fun clearRoute()

    fun showStopAddress(address: MapMarker2)

    fun showDestinationAddress(address: MapMarker2)

    fun showPickupAddress(address: MapMarker2)

    fun setMyLocationEnabled(enabled: Boolean)

    fun centerOnLocation(location: Location)

    /**
     * Only the latest marker position is kept, so a reattached view shows the last position sent.
     */
    @StateStrategyType(AddToEndSingleStrategy::class)
    fun moveMarkerTo(location: Location)

    @StateStrategyType(SkipStrategy::class)
    fun showOrderStatus(order: CustomMarker)

    @StateStrategyType(SkipStrategy::class)
    fun updateOrderStatus(status: CustomMarker)

    @StateStrategyType(SkipStrategy::class)
    fun updateRouteItem(index: Int, item: GeoPoint)

    @StateStrategyType(SkipStrategy::class)
    fun showDriverCard(item: PickupPointMarker)

    @StateStrategyType(SkipStrategy::class)
    fun hideDriverCard()

    @StateStrategyType(SkipStrategy::class)
    fun showDriverInfo(marker: PickupPointMarker)

    @StateStrategyType(AddToEndSingleStrategy::class)
    fun showProgress()

    fun hideProgress()

    @StateStrategyType(OneExecutionStateStrategy::class)
    fun showLocationMarker(location: Location)

    @StateStrategyType(SkipStrategy::class)
    fun showNotification(notification: PickupPointBubble)

    @StateStrategyType(SkipStrategy::class)
    fun hideNotification(notification: PickupPointBubble)

    @StateStrategyType(SkipStrategy::class)
    fun showAlert(alert: PickupPointBubble)

    @StateStrategyType(SkipStrategy::class)
    fun dismissAlert(alert: PickupPointBubble)

    fun hideAddress(address: MapMarker2)

    /**
     * Kept with its argument, so a reattached view gets the last loading flag.
     */
    @StateStrategyType(AddToEndSingleStrategy::class)
    fun setLoading(isLoading: Boolean)

    fun clearMap()

    @StateStrategyType(SkipStrategy::class)
    fun hideCard(card: PickupPointMarker)

    fun showMessage(message: String)

    @StateStrategyType(AddToEndSingleStrategy::class)
    fun showSearch()

    @StateStrategyType(SkipStrategy::class)
    fun hideLoading()

    @StateStrategyType(SkipStrategy::class)
    fun showDistanceBetween(fromLocation: Location, toLocation: Location, distance: Double)

    @StateStrategyType(SkipStrategy::class)
    fun showRoutePreview(points: List<GeoPoint>, distance: Float)
}
