/*
 * A Moxy view contract for the client orders screen that also extends MapScreenView. Under
 * AddToEndSingleStrategy, only the latest call of each method stays in the view state, and it is
 * replayed when a view reattaches.
 */
package app.map.view2

import app.map.MapScreenView
import moxy.MvpView
import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.StateStrategyType

@StateStrategyType(AddToEndSingleStrategy::class)
interface ClientOrdersView: MapScreenView, MvpView {
    fun showRefreshing()
    fun hideRefreshing()
    fun showMessage4(message: String)
    fun clearOrders()
    fun showNetworkError()
    fun hideNetworkError()

    fun showProgress(current: Int, total: Int)
    fun hideProgress5()
    fun showEmptyView()
    fun hideEmptyView()
    fun showWarning(message: String)
    fun showLoading()
    fun hideLoading3()
    fun showRetry()
}
