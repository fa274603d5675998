/*
 * Holds the order-creation screen commands that the presenter issues through Moxy. The interface
 * default, AddToEndSingleStrategy, keeps the latest call of each command in the view state and
 * replays it when a view attaches again. That is why titles, prices, comments and time slots
 * survive recreation. Methods marked SkipStrategy are not stored: they reach only a view attached
 * at that moment and are lost otherwise. This suits one-off actions such as errors, hiding the
 * keyboard or opening the drawer.
 */
package app.ui.order

import androidx.annotation.ColorRes
import androidx.annotation.StringRes
import app.map.MapScreenView
import app.model2.ClientAddress
import app.model2.Driver
import app.model2.GeoPoint
import app.data.mapper.ApiModels.PaymentMethod
import app.model2.Tariff
import moxy.MvpView
import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.SkipStrategy
import moxy.viewstate.strategy.StateStrategyType
import ui.pin.PinState

@StateStrategyType(AddToEndSingleStrategy::class)
interface OrderCreationView : MapScreenView, MvpView {
    fun showLoading()

    @StateStrategyType(SkipStrategy::class)
    fun hideKeyboard()

    fun showTitle(text: String)

    @StateStrategyType(SkipStrategy::class)
    fun showEmptyState()

    /**
     * This command is skipped, so an error sent while no view is attached is never delivered
     * later.
     */
    @StateStrategyType(SkipStrategy::class)
    fun showError(message: String, code: Int)

    fun hideLoading2()

    @StateStrategyType(SkipStrategy::class)
    fun showServices(items: List<Tariff>, tariffIndex: Int)

    @StateStrategyType(SkipStrategy::class)
    fun showTariffOptions(
        categories: List<GeoPoint>,
        tariffs: List<GeoPoint>
    )

    /**
     * Unlike the tariff option calls, this one is kept and replayed, so the last driver list comes
     * back after a reattach.
     */
    fun showTariffSummaries(drivers: List<Driver>)

    @StateStrategyType(SkipStrategy::class)
    fun clearTariffs()

    fun setTitleResource(@StringRes text: Int)

    fun setButtonEnabled(enabled: Boolean)

    fun setRefreshing(loading: Boolean)

    fun setAddressText(text: String)

    fun setAccentColor(@ColorRes color: Int)

    @StateStrategyType(SkipStrategy::class)
    fun hideOrderTimeDelay()

    @StateStrategyType(SkipStrategy::class)
    fun showDriverCount(visibleDistance: Int)

    fun showRoute()

    @StateStrategyType(SkipStrategy::class)
    fun showToOrder()

    @StateStrategyType(SkipStrategy::class)
    fun resetForm()

    fun openMap()

    fun showPrice(totalPrice: String)

    @StateStrategyType(SkipStrategy::class)
    fun showOrderButton()

    @StateStrategyType(SkipStrategy::class)
    fun updateServices(items: List<Tariff>, tariffIndex: Int)

    @StateStrategyType(SkipStrategy::class)
    fun showPayment()

    fun showComment(comment: String?)

    /**
     * Stored like other unannotated commands, so the last payment method is applied again on
     * reattach.
     */
    fun setListener(paymentMethod: PaymentMethod)

    fun showTimeSlot(from: Int, to: Int)

    @StateStrategyType(SkipStrategy::class)
    fun showPromo(promoCode: String)

    fun finishScreen()

    @StateStrategyType(SkipStrategy::class)
    fun showAddress(address: ClientAddress, isDestination: Boolean)

    @StateStrategyType(SkipStrategy::class)
    fun showNoInternet()

    @StateStrategyType(SkipStrategy::class)
    fun showSuccess()

    @StateStrategyType(SkipStrategy::class)
    fun showRetry()

    fun showMap()

    @StateStrategyType(SkipStrategy::class)
    fun openDrawer()

    @StateStrategyType(SkipStrategy::class)
    fun showConfirmation()

    @StateStrategyType(SkipStrategy::class)
    fun showSearch2()

    fun setEnabled(enabled: Boolean)

    fun showHint(text: String)

    fun hideHint()

    @StateStrategyType(SkipStrategy::class)
    fun showCars()

    fun showStatus(status: String)

    @StateStrategyType(SkipStrategy::class)
    fun showOrderId(orderId: Long)

    @StateStrategyType(SkipStrategy::class)
    fun showErrorInfo(pin: PinState)

    @StateStrategyType(SkipStrategy::class)
    fun showEmpty()

    @StateStrategyType(SkipStrategy::class)
    fun showSkeleton()
}
