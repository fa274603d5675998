/*
 * Drives the order-history details screen for one order, keyed by the short info set before
 * attach. Each attach loads the full receipt, and each OrderStatusEvent on the bus reloads the
 * line data drawn on the map. Results come back through small listener classes that call this
 * presenter's public methods, which cast viewState to HistoryDetailsView and push map, address,
 * comment and payment data. From the stored receipt it can rebuild the order draft forward or
 * reversed and choose the next screen, delete the order, or clear the map and exit.
 * setShortOrderInfo must run before attachView, or nothing loads.
 */
package com.gartebex.ui.main.history.historyDetails

import com.gartebex.ui.common.base.BasePresenter
import com.gartebex.ui.navigation.AddressDestinationScreen
import com.gartebex.ui.navigation.FailScreenData
import com.gartebex.ui.navigation.GeocodingScreenData
import com.gartebex.ui.navigation.OneScreenOrderCreation
import com.gartebex.ui.navigation.OrderCreationScreen
import bus.DetailsViewState
import bus.OrderStatusEvent
import bus.RxBus
import app.ui.extensions.formatAmount
import app.ui.extensions.formatCents
import app.ui.extensions.isNetworkError
import app.logging.ErrorLogger
import app.data.mapper.toLocation
import app.model2.GeoPoint
import app.model2.OrderReceipt
import app.model2.Section as ServiceEvent
import app.model2.ShortOrderInfo
import moxy.InjectViewState
import moxy.MvpView
import app.address.FailScreenNavigator
import app.mapping.AddressRepository
import app.mapping.CustomerRepository
import app.booking.model.HistoryResponse
import ru.terrakok.cicerone.Router
import app.api.OrderApi
import app.api.OrderDraft
import app.api.OrderHistoryApi
import app.api.ServiceUseCase
import views.HistoryDetailsView

@InjectViewState
class HistoryDetailsPresenter(
    private val router: Router,
    private val rxBusCommon: RxBus,
    private val serviceUseCase: ServiceUseCase,
    private val orderUseCase: OrderDraft,
    private val historyUseCase: OrderHistoryApi,
    private val locationUseCase: AddressRepository,
    private val orderProcessingUseCase: OrderApi,
    private val mapUseCase: CustomerRepository,
    private val appSettingsUseCase: CustomerRepository
) : BasePresenter<MvpView>() {

    /**
     * Its id keys every load and the delete, and its state decides whether payment is shown; while
     * null, attachView, requestOrderInfo and deleteOrder do nothing.
     */
    private var shortOrderInfo: ShortOrderInfo? = null

    /**
     * Filled only by showOrderDetails; supplies map markers, the route reused for new orders and
     * the fail-screen parcel, so actions reading it before the first successful load do nothing.
     */
    private var orderDetails: OrderReceipt? = null

    /**
     * Keeps showMap to one call per presenter, although showOrderDetails runs again after every
     * attach.
     */
    private var initialDataShown = false

    fun setShortOrderInfo(shortOrderInfo: ShortOrderInfo) {
        this.shortOrderInfo = shortOrderInfo
    }

    /**
     * The cast throws if a view of another type is attached; every attach starts a fresh receipt
     * load, so returning to the screen refreshes it.
     */
    override fun attachView(view: MvpView?) {
        super.attachView(view as HistoryDetailsView)
        shortOrderInfo?.let {
            subscribe(
                orderProcessingUseCase.getOrderInfoFinished (it.id),
                OrderDetailsLoadedListener(this),
                OrderDetailsErrorListener (this)
            )
        }
    }

    override fun onFirstViewAttach() {
        super.onFirstViewAttach()
        // Registered once per presenter, so each event triggers one line-info reload however often
        // the view reattaches.
        subscribeToEvent(rxBusCommon, OrderStatusEvent::class.java) { requestOrderInfo() }
    }

    fun onHistoryLoaded(response: HistoryResponse) {
        // Each point's two entries are swapped into GeoPoint: [30.3, 59.9] becomes GeoPoint(59.9,
        // 30.3); a point with fewer than two entries throws.
        val lineString =
            response.coordinates
                ?.points
                ?.map { GeoPoint(it[1].toDouble(), it[0].toDouble()) }
        // Stops without a position are dropped, and the list is null if no receipt has loaded yet.
        val markers = orderDetails?.route?.mapNotNull { it.address.position }
        (viewState as HistoryDetailsView?)?.setMapCustomizing(
            DetailsViewState(
                clearMap = false,
                waypoints = markers,
                routePoints = lineString,
                routeEnabled = false,
                showWholeLineString = true,
                routeSplitDistance = 40f,
                previewPadding = 3f,
                mapPadding = 20,
            )
        )
        (viewState as HistoryDetailsView).showMapFrameAfterLayout()
    }

    /**
     * The current receipt, possibly null, is handed to the fail screen as the screen to go back
     * to.
     */
    fun showHistoryError(e: Throwable) {
        ErrorLogger.log(e)
        FailScreenNavigator.showFailScreen(
            FailScreenData(
                "historyItemDetailsFragment",
                isNetworkError = e.isNetworkError(),
                previousScreenParcelable = orderDetails
            ),
            router
        )
    }

    /**
     * A "stub" kind only shows its label, if any, and leaves the draft and navigation untouched.
     */
    fun handleOrderStatus(event: ServiceEvent, inverse: Boolean = false) {
        if (event.kind == "stub") {
            event.label?.let {
                (viewState as HistoryDetailsView).showMessage(it)
            }
            return
        }

        // Makes sure only the first match of the first address is skipped while copying the route.
        var firstPasted = false

        val route = orderDetails?.let { it.route }

        route?.let { route ->

            // walks a reversed copy of the stored route
            (if (inverse) route.reversed() else route).let { addresses ->

                val firstAddress = addresses.firstOrNull()

                // The first stop goes to setToAddress before clearDraft, the rest to addAddress
                // after it; with inverse and route A, B, C this gives C, then B and A.
                firstAddress?.let { orderUseCase.setToAddress(it) }

                orderUseCase.clearDraft()

                // A later stop equal to the first one is still added, because the flag is already
                // set.
                addresses.forEach { address ->
                    if (address == firstAddress && !firstPasted) {
                        firstPasted = true
                    } else orderUseCase.addAddress(address)
                }

            }

        }

        orderUseCase.clearAddressType()

        // Read after the draft rebuild, so it reflects the draft's tariffs at this point.
        val orderHasTariff = orderUseCase.tariffs.isNotEmpty()

        // With bonuses on, an advanced service without tariffs opens address destination,
        // otherwise the orders list is fetched and OrdersListListener picks the screen; with
        // bonuses off, a non-advanced service or any tariff opens order creation, else address
        // destination.
        if (appSettingsUseCase.isBonusEnabled()) {
            if (!serviceUseCase.isNotAdvanced() && !orderHasTariff) openAddressDestination()
            else subscribe(
                orderProcessingUseCase.getOrders(),
                OrdersListListener(this),
                LogErrorListener
            )
        } else if (serviceUseCase.isNotAdvanced() || orderHasTariff)
            router.navigateTo(OrderCreationScreen("historyItemDetailsFragment"))
        else openAddressDestination()
    }

    /**
     * Responses go to onHistoryLoaded through HistoryLoadedListener; failures are only logged.
     */
    fun requestOrderInfo() {
        shortOrderInfo?.let {
            subscribe(
                mapUseCase.getLinesInfo(it.id),
                HistoryLoadedListener(this),
                HistoryLoadErrorListener (this)
            )
        }
    }

    /**
     * Like showHistoryError, but the short info rather than the receipt is passed back to the fail
     * screen.
     */
    fun showOrderInfoError(e: Throwable) {
        ErrorLogger.log(e)
        FailScreenNavigator.showFailScreen(
            FailScreenData(
                "historyItemDetailsFragment",
                isNetworkError = e.isNetworkError(),
                previousScreenParcelable = shortOrderInfo
            ),
            router
        )
    }

    /**
     * Stores the receipt for later map and reorder use, then fills the screen; the comment is
     * shown only when present.
     */
    fun showOrderDetails(orderInfo: OrderReceipt) {
        orderDetails = orderInfo


        if (!initialDataShown) {
            (viewState as HistoryDetailsView).showMap ()
            initialDataShown = true
        }


        (viewState as HistoryDetailsView).setOrderDateTime (orderInfo.completionDate)


        (viewState as HistoryDetailsView).showAddresses(orderInfo.route)


        val comment = orderInfo.note
        comment?.let {
            (viewState as HistoryDetailsView).showOrderComment(it)
        }


        // Payment is shown only when state equals 5; a missing short info counts as 0 and skips
        // it.
        val state = shortOrderInfo?.state ?: 0
        if (state == 5) {

            (viewState as HistoryDetailsView).showOrderCheck(orderInfo.check, orderInfo)

            val service = serviceUseCase.serviceName
            // Bonus and owed lines become null for a zero amount while the paid line is always
            // built; usedBonuses 0, total 120, toPay 120 gives bonus null and two lines of
            // formatted amount plus service name.
            val bonus = if (orderInfo.usedBonuses.toFloat() == 0f) null
            else "${orderInfo.usedBonuses.formatAmount()} $service"
            val owe = if (orderInfo.total.toFloat() == 0f) null
            else "${orderInfo.total.formatAmount()} $service"
            val payed = "${orderInfo.toPay.formatAmount()} $service"
            (viewState as HistoryDetailsView).showPayment(bonus, owe, payed)
        }
    }

    /**
     * With no orders the current screen is replaced; otherwise the creation screen is pushed on
     * top.
     */
    fun navigateAfterOrdersCheck(isEmpty: Boolean) {
        with(router) {
            if (isEmpty)
                replaceScreen(OneScreenOrderCreation())
            else navigateTo(OneScreenOrderCreation())
        }
    }

    private fun openAddressDestination() {
        // Both arguments carry the same screen tag.
        val data = GeocodingScreenData("historyItemDetailsFragment", "historyItemDetailsFragment")
        router.navigateTo(AddressDestinationScreen(data))
    }

    /**
     * Hides the frame and sends a clearing state so the map drops this order's drawing before
     * exit.
     */
    fun clearAndExit() {
        (viewState as HistoryDetailsView).hideMapFrame()
        (viewState as HistoryDetailsView?)?.setMapCustomizing(DetailsViewState(clearMap = true))
        router.exit()
    }

    /**
     * On success the same id goes to setActiveOrderId and the screen exits; failures are only
     * logged and the screen stays.
     */
    fun deleteOrder() {
        shortOrderInfo?.id?. let { orderId ->
            subscribe(
                historyUseCase.deleteHistoryOrder(orderId),
                {
                    historyUseCase.setActiveOrderId(shortOrderInfo?.id)
                    router.exit()
                },
                DefaultErrorHandler()

                    )
        }
    }

    /**
     * Selects the first stop, makes its position the current location, fetches pay info and
     * rebuilds the draft forward; does nothing if the receipt, route or position is missing.
     */
    fun startSearchFromFirst() {
        val firstAddress = orderDetails?.route?.firstOrNull()?.address
        val location = firstAddress?.position?.toLocation()
        location?.let {
            orderUseCase.selectTariff(firstAddress!!)
            locationUseCase.setCurrentLocation(it)
            subscribe(
                serviceUseCase.getPayInfo(),
                { handleOrderStatus(it) },
                { showHistoryError(it) })
        }
    }

    /**
     * Like startSearchFromFirst from the last stop, but it also resets the draft and rebuilds the
     * route reversed.
     */
    fun startSearchFromLast() {
        val lastAddress = orderDetails?.route?.lastOrNull()?.address
        val location = lastAddress?.position?.toLocation()
        location?.let {
            orderUseCase.selectTariff(lastAddress!!)
            orderUseCase.resetDraft()
            locationUseCase.setCurrentLocation(it)
            subscribe(
                serviceUseCase.getPayInfo(),
                { handleOrderStatus(it, inverse = true) },
                { showHistoryError(it) })
        }
    }

    /**
     * Used by deleteOrder, so a failed delete is logged with no message to the user.
     */
    private class DefaultErrorHandler : (Throwable) -> Unit {
        override fun invoke(e: Throwable) {
            ErrorLogger.log(e)
        }
    }
}
