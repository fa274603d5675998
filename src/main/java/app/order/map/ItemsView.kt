/*
 * A Moxy view for a screen showing tariffs, address groups and options over a map. Under the
 * class-level AddToEndSingleStrategy, each unannotated command is kept and replayed to a
 * reattaching view, and only the latest call of each method is kept. SkipStrategy commands reach
 * only a currently attached view and are never replayed.
 */
package app.order.map

import androidx.annotation.ColorRes
import androidx.annotation.StringRes
import app.data.mapper.ApiModels
import app.map.MapScreenView
import app.model2.ClientAddress
import app.model2.GeoPoint
import app.model2.Tariff
import moxy.MvpView
import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.SkipStrategy
import moxy.viewstate.strategy.StateStrategyType

@StateStrategyType(AddToEndSingleStrategy::class)
interface ItemsView : MapScreenView, MvpView {
    fun hideProgress4()

    @StateStrategyType(SkipStrategy::class)
    fun showContent()

    fun showError(title: String)

    @StateStrategyType(SkipStrategy::class)
    fun hideKeyboard()

    @StateStrategyType(SkipStrategy::class)
    fun showMessageWithCode(message: String, code: Int)

    fun showLoading()

    /**
     * Skipped, so a view that reattaches gets no list until showItems or appendItems is called
     * again.
     */
    @StateStrategyType(SkipStrategy::class)
    fun showItems(items: List<Tariff>, selectedPosition: Int)

    @StateStrategyType(SkipStrategy::class)
    fun showGroups(clientAddresses: List<GeoPoint>, dAddresses: List<GeoPoint>)

    @StateStrategyType(SkipStrategy::class)
    fun clearList()

    /**
     * Takes a string resource id, and being replayed, the last title returns when the view
     * reattaches.
     */
    fun showTitleRes(@StringRes groupPosition: Int)
    fun setRefreshing(refreshing: Boolean)
    fun setStatusColor(@ColorRes color: Int)
    @StateStrategyType(SkipStrategy::class)
    fun openSettings()

    /**
     * hideEmpty is skipped, so it does not remove the stored showEmpty command, and that command
     * is still replayed to a reattaching view.
     */
    fun showEmpty()

    @StateStrategyType(SkipStrategy::class)
    fun hideEmpty()

    @StateStrategyType(SkipStrategy::class)
    fun showRetry()

    fun showToast(message: String)

    @StateStrategyType(SkipStrategy::class)
    fun hideRetry()

    @StateStrategyType(SkipStrategy::class)
    fun appendItems(items: List<Tariff>, position: Int)

    @StateStrategyType(SkipStrategy::class)
    fun hideRefresh()

    fun showSnack(message: String?)

    fun showPopup(paymentMethod: ApiModels.PaymentMethod)

    @StateStrategyType(SkipStrategy::class)
    fun showHint(inputOut: String)

    fun finishScreen()

    @StateStrategyType(SkipStrategy::class)
    fun updateItem(item: ClientAddress, pos: Boolean)

    @StateStrategyType(SkipStrategy::class)
    fun hideBanner()

    @StateStrategyType(SkipStrategy::class)
    fun showBanner()

    @StateStrategyType(SkipStrategy::class)
    fun resetState()

    /**
     * Not skipped, so the latest count is shown again when a view reattaches.
     */
    fun showOptionsCount(count: String)
    fun goBack()
    fun showWarning(warning: String)

    @StateStrategyType(SkipStrategy::class)
    fun hideSheet()
}
