/*
 * Drives the order-tracking screen for one order id. setOrderId stores the id, onStart triggers
 * the first load, and onOrderInfoLoaded renders each loaded Order to the view, routes to other
 * screens and pushes map state through the RxBus. A load that runs to the end of onOrderInfoLoaded
 * arms timer 2 to call loadOrderInfo again, so the screen polls; the orderLoading and completed
 * flags stop loads from overlapping or continuing after a final state. Fields such as orderInfo,
 * currentState, chatId and priceDelta are filled by a load and read by the public UI callbacks,
 * which do little until the first load arrives. Subscriptions made in onFirstViewAttach reload or
 * reroute when other code posts events for this order.
 */
package com.gartebex.ui.main.orderProcessing

import android.content.Context
import app.address.FailScreenNavigator.showFailScreen
import app.api.BaseApi
import app.api.FavoritesApi
import app.api.OrderApi
import app.api.OrderDraft
import app.api.ServiceUseCase
import app.config.DefaultCoordinates
import app.geo.DistanceUtils
import app.logging.ErrorLogger as Logger
import app.map.view.OrderProcessingView
import app.mapping.AddressRepository
import app.mapping.CustomerRepository
import app.mapping.PaymentRepositoryImpl
import app.mapsupport.TimerRegistry
import app.model2.Connection
import app.model2.GeoPoint
import app.model2.Order
import app.model2.OptionsWithOrderId
import app.model2.OrderComment
import app.model2.WaitingCarInfo
import app.data.mapper.ApiModels as PaymentMethods
import bus.DetailsViewState
import bus.NavigateToOrderCreationEvent
import bus.OrderChangedEvent
import bus.OrderDeletedEvent
import bus.RxBus
import app.ui.extensions.formatAmount
import app.ui.extensions.getDateTimeLabels
import app.ui.extensions.isNetworkError
import com.google.android.gms.maps.model.LatLng
import com.gartebex.OrderState
import com.gartebex.ui.common.map.MapPresenter
import com.gartebex.ui.navigation.AddressDetailsEditScreen
import com.gartebex.ui.navigation.ChatScreen
import com.gartebex.ui.navigation.DepartureMapScreen
import com.gartebex.ui.navigation.EditOrderCommentScreen
import com.gartebex.ui.navigation.EditOrderOptionsScreen
import com.gartebex.ui.navigation.FailScreenData
import com.gartebex.ui.navigation.OneScreenOrderCreation
import com.gartebex.ui.navigation.OrderCompletionScreen
import com.gartebex.ui.navigation.OrderProlongationScreen
import com.gartebex.ui.navigation.OrderWaitingScreen
import com.gartebex.ui.navigation.OrdersListScreen
import com.gartebex.ui.navigation.PaymentSelectionScreen
import com.gartebex.ui.navigation.ProcessingDestinationAddressesScreen
import java.math.BigDecimal
import java.math.RoundingMode
import java.util.Locale
import moxy.InjectViewState
import ru.terrakok.cicerone.Router
import uz.onlinetaxi.client.R

// ============================================================
// OrderProcessingPresenter — Обработка заказа
// ============================================================
@InjectViewState
class OrderProcessingPresenter(
    private val context: Context,
    private val rxBusCommon: RxBus,
    private val router: Router,

    private val serviceUseCase: ServiceUseCase,
    private val mapUseCase: CustomerRepository,
    private val driversUseCase: BaseApi,
    private val payInfoUseCase: CustomerRepository,
    private val settingsUseCase: CustomerRepository,
    private val appSettingsUseCase: CustomerRepository,
    private val orderProcessingUseCase: OrderApi,
    private val orderUseCase: OrderDraft,

    locationUseCase: AddressRepository,
    myAddressesUseCase: FavoritesApi,
) : MapPresenter<OrderProcessingView>(
    myAddressesUseCase,
    serviceUseCase,
    locationUseCase,
    rxBusCommon,
    router,
) {

    // ------ State Fields ------
    private var orderId: Long = 0L
    /**
     * Set at the end of the first onStart. attachView and OrderChangedEvent reload only after it
     * is true, so onStart alone makes the first load.
     */
    private var started: Boolean = false
    /**
     * Set once the order reaches DONE or DEFAULT. After that, loadOrderInfo starts no request and
     * onOrderInfoLoaded ignores late results, which ends the polling loop.
     */
    private var completed: Boolean = false
    /**
     * Set just before a getOrderInfo request and cleared in onOrderInfoLoaded, so a second
     * loadOrderInfo call made while a request is in flight is dropped.
     */
    private var orderLoading: Boolean = false
    /**
     * Last loaded order. The UI callbacks read and change it, and they do nothing while it is
     * null.
     */
    private var orderInfo: Order? = null
    /**
     * Step used by increasePrice and decreasePrice, taken from order.bonus when a prepaid order
     * loads; it stays zero otherwise.
     */
    private var priceDelta: BigDecimal = BigDecimal.ZERO
    /**
     * True once the price editor has been shown. Timer 4 then skips reopening it; attachView
     * clears it.
     */
    private var priceEditing: Boolean = false
    /**
     * True between detachView and the next attachView; while it is set, OrderChangedEvent does not
     * reload.
     */
    private var detached: Boolean = false
    /**
     * Chat path from getChatPath or setChatInfo. openChat navigates only when it is non-null.
     */
    private var chatId: String? = null
    /**
     * State from the previous load. A change against it calls showOrderCancelled, and
     * showStateActions and showPaymentMethod read it.
     */
    private var currentState: OrderState = OrderState.START

    /**
     * Does nothing until setOrderId has stored a non-zero id. showProgress2 is called only when
     * the returned route ids include this order; errors are only logged.
     */
    private fun observeDeletedOrders() {
        if (orderId != 0L) {
            subscribe(
                orderProcessingUseCase.getRouteIds(orderId),
                { ids -> if (ids.contains(orderId)) viewState.showProgress2() },
                ErrorLogger,
            )
        }
    }

    // ============================================================
    // PRIVATE METHODS
    // ============================================================

    private fun showPrice(price: String, currency: String?) {
        // price is the integer part built in onOrderInfoLoaded. currency is the fractional part
        // with its dot, such as ".50", or null when the amount is whole.
        viewState.showAddress(price)
        if (currency != null) {
            viewState.showRouteName(currency)
        }
        viewState.showStatus((serviceUseCase as PaymentRepositoryImpl).serviceName)
    }

    /**
     * Clears the draft note, route and saved service before starting over, so the new root screen
     * does not reuse this order's data. The bonus setting chooses which creation screen becomes
     * root.
     */
    private fun navigateToOrderCreation() {
        orderUseCase.clearNote()
        orderUseCase.clearRoute()
        (serviceUseCase as PaymentRepositoryImpl).clearSavedService()
        if (appSettingsUseCase.isBonusEnabled()) {
            router.newRootScreen(OneScreenOrderCreation())
        } else {
            router.newRootScreen(DepartureMapScreen())
        }
    }

    /**
     * Sends the same mapped state to both view calls, so a time-labelled CREATE order appears as
     * PRE_ORDER in each.
     */
    private fun updateStateView(state: OrderState, order: Order) {
        var mappedState = state
        // A CREATE order with a time label is shown as PRE_ORDER; the label is empty when the
        // order has no time.
        if (state == OrderState.CREATE && getOrderTitle(order).isNotEmpty()) {
            mappedState = OrderState.PRE_ORDER
        }
        viewState.showHistoryScreen(mappedState)
        viewState.showOrderState(mappedState, getOrderTitle(order))
    }

    /**
     * The distance is truncated to a whole number, for example 412.9 becomes 412.
     */
    private fun showDistance(startPosition: GeoPoint, carPosition: GeoPoint, state: OrderState) {
        val from = LatLng(startPosition.latitude, startPosition.longitude)
        val to = LatLng(carPosition.latitude, carPosition.longitude)
        val distance = DistanceUtils.distance(from, to).toInt()
        // Only WAIT gets a formatted message; any other state sends an empty string to showError.
        val msg = when (state) {
            OrderState.WAIT -> context.getString(R.string.f_s_c_distance_metr).format(distance)
            else -> ""
        }
        viewState.showError(msg)
    }

    /**
     * Skips the request when one is already running or the order is final. Success and failure go
     * to onOrderInfoLoaded and onOrderInfoError.
     */
    private fun loadOrderInfo() {
        if (!orderLoading && !completed) {
            orderLoading = true
            subscribe(
                orderProcessingUseCase.getOrderInfo(orderId),
                { order -> onOrderInfoLoaded(order) },
                { onOrderInfoError(it) },
            )
        }
    }

    /**
     * Logs the error and opens the fail screen with this order id and a network-error flag.
     */
    private fun onOrderInfoError(throwable: Throwable) {
        Logger.error(throwable)
        showFailScreen(
            FailScreenData("orderProcessingFragment", orderId, isNetworkError = throwable.isNetworkError()),
            router,
        )
    }

    /**
     * Same handling as onOrderInfoError, used for the driver-id request in onOrderInfoLoaded.
     */
    private fun onRequestError(throwable: Throwable) {
        Logger.error(throwable)
        showFailScreen(
            FailScreenData("orderProcessingFragment", orderId, isNetworkError = throwable.isNetworkError()),
            router,
        )
    }

    /**
     * Runs after cancelOrder succeeds: shows the deleted message and then starts a fresh order
     * creation.
     */
    private fun onOrderDeleted() {
        viewState.showWaitingTime(R.string.ordering_deleted)
        navigateToOrderCreation()
    }

    /**
     * The state's map-customizing settings drive two independent steps: isFavorite fetches nearest
     * drivers, and isScheduled centers the map on the order address position. Both, one or neither
     * may run.
     */
    private fun updateMapForState(state: OrderState, order: Order) {
        val customize = state.defaultMapCustomizingOrderState
        // Both checks reduce to isFavorite == true, so a null flag or null settings skip the step.
        if (customize?.isFavorite != null && customize.isFavorite == true) {
            subscribe(
                driversUseCase.getNearestDrivers(null),
                DriverListHandler(customize, this),
                { Logger.error(it) },
            )
        }
        // The order address position is posted as both carPosition and centerPoint, and isEditable
        // is passed as the loading flag.
        if (customize?.isScheduled != null && customize.isScheduled == true) {
            val start = order.address?.position
            rxBusCommon.post(
                DetailsViewState(
                    centerOnLocation = true,
                    carPosition = start,
                    centerPoint = start,
                    loading = customize.isEditable,
                ),
            )
        }
    }

    /**
     * Renders the order, then branches on its state. Final states stop polling, and WAIT for an
     * unshared order or a flagged order leave for another screen early. All other states update
     * map, view and driver info. The tail then re-arms the reload timer and handles prepaid
     * pricing.
     */
    private fun onOrderInfoLoaded(order: Order) {
        // Drops a result that arrives after a final state was reached.
        if (completed) return
        orderLoading = false
        orderInfo = order
        // Overwrites the order's timestamp with the order id. Later uses of order.timestamp here
        // and in openAddressEdit therefore carry the id.
        order.timestamp = orderId

        viewState.showOrder(order)

        // "minimum" adds the R.string.ot text plus a space, "approximate" adds the tilde text, and
        // other types add nothing.
        val costTypePrefix = when (order.cost.type) {
            "minimum" -> context.getString(R.string.ot) + " "
            "approximate" -> context.getString(R.string.tilda)
            else -> ""
        }
        viewState.showRouteProgress(1, 32f)
        viewState.showTitle(costTypePrefix)

        val orderCost = order.cost
        val bonus = order.fee
        // The fixed price wins over the base amount. For example fixed 120 and amount 100 gives
        // 120.
        val finalCost: BigDecimal = orderCost.fixed ?: orderCost.amount
        // A negative or null fee shows nothing. Otherwise the smaller of fee and cost is shown:
        // fee 20 and cost 15 shows 15, fee 5 and cost 15 shows 5.
        bonus?.takeIf { it >= BigDecimal.ZERO }?.let {
            if (bonus >= finalCost) {
                viewState.showToast(finalCost.formatAmount())
            } else {
                viewState.showToast(bonus.formatAmount())
            }
        }

        // Whole amounts get scale 0 and others get 2. For example 15000 becomes "15000", and 12.5
        // becomes "12.50".
        val scale = if (finalCost.toFloat() - finalCost.toInt() == 0f) 0 else 2
        val priceStr = BigDecimal.valueOf(finalCost.toDouble())
            .setScale(scale, RoundingMode.HALF_UP)
            .toString()
        if (scale == 0) {
            showPrice(priceStr, null)
        } else {
            // "12.50" splits into "12" and "50", so showPrice receives "12" and ".50".
            val split = priceStr.split("\\.".toRegex())
            showPrice(split[0], "." + split[1])
        }

        val paymentMethod = order.paymentMethod
        // A null payment method falls through to the credit card icon.
        val icon = when (paymentMethod?.type) {
            "contractor" -> R.drawable.ic_counteragent
            "cash" -> R.drawable.ic_coins_36dp
            else -> R.drawable.ic_credit_card_36dp
        }
        viewState.showDistance(icon)

        var comment: String? = paymentMethod?.name
        // For a card, the name is replaced by the card-number label plus the name's last five
        // characters. For a 16-character name that is substring(11, 16).
        if (paymentMethod?.type == "credit_card") {
            val end = comment?.length ?: 0
            comment = context.getString(R.string.value_num_card) + " " + comment?.substring(end - 5, end)
        }
        // Fallback order: the (possibly rewritten) name, then the method's title resource, then
        // the cash string when there is no payment method.
        comment = comment ?: paymentMethod?.let { context.getString(it.titleRes) }
        viewState.showComment(comment ?: context.getString(R.string.cash))

        val order1 = OrderState.fromId(order.stateId)
        // Only WAIT, WORK and SET hide the search; all other states show the driver search.
        when (order1) {
            OrderState.WAIT, OrderState.WORK, OrderState.SET -> viewState.hideSearch()
            else -> viewState.showDriverSearch()
        }

        val orderTimestamp = order.timestamp
        // The listed states reset the selection. Every other state makes this order active, using
        // the timestamp that now equals orderId.
        when (order1) {
            OrderState.CREATE, OrderState.WORK, OrderState.DONE, OrderState.RESERVED, OrderState.PRE_ORDER -> orderProcessingUseCase.resetSelection()
            else -> orderProcessingUseCase.setActiveOrderId(orderTimestamp)
        }

        order.comment?.let { viewState.showPlate(it) }

        // DONE and DEFAULT set completed, so the reload timer armed below starts a load that does
        // nothing.
        when (order1) {
            OrderState.DONE -> {
                completed = true
                router.navigateTo(OrderCompletionScreen(orderId))
                viewState.showOrderCancelled()
            }
            // DEFAULT sends the user back to order creation.
            OrderState.DEFAULT -> {
                completed = true
                navigateToOrderCreation()
            }
            else -> {
                // The chat path is requested for states other than CREATE, PRE_ORDER and RESERVED,
                // and only with a known order id.
                if (order1 != OrderState.CREATE && order1 != OrderState.PRE_ORDER && order1 != OrderState.RESERVED) {
                    if (orderId != 0L) {
                        subscribe(
                            orderProcessingUseCase.getChatPath(orderId),
                            { chatPath -> chatId = chatPath.path },
                            { Logger.error(it) },
                        )
                    }
                }
                if (order1 == OrderState.WAIT) {
                    // Uses the state's stateId, which is assumed non-null here. hideProgress2 runs
                    // when that id is outside changePaymentMethodStatusCode or the payment is by
                    // card; otherwise showMap runs.
                    if (!DefaultCoordinates.changePaymentMethodStatusCode.contains(order1.stateId!!) ||
                        paymentMethod is PaymentMethods.CardMethod
                    ) {
                        viewState.hideProgress2()
                    } else {
                        viewState.showMap()
                    }
                } else {
                    viewState.showMap()
                }
                // An unshared WAIT order leaves for the waiting screen. Later code handling WAIT
                // is therefore reached only for shared orders.
                if (!order.isShared && order1 == OrderState.WAIT) {
                    val started = order.timestamp
                    val color = order.address?.car?.color
                    val brand = order.address?.car?.brand
                    val plate = order.address?.car?.regNum
                    val waitingInfo = WaitingCarInfo(started, color, brand, plate)
                    viewState.showOrderCancelled()
                    router.replaceScreen(OrderWaitingScreen(waitingInfo))
                    // Returning here also skips arming the reload timer and updating currentState,
                    // so no further reload is scheduled by this load.
                    return
                }
                // A flagged order goes to the prolongation screen and returns early in the same
                // way as the waiting case.
                if (order.isFlagged) {
                    viewState.showOrderCancelled()
                    router.navigateTo(OrderProlongationScreen(order))
                    return
                }
                // Compared before currentState is updated at the end of this method.
                if (order1 != currentState) {
                    viewState.showOrderCancelled()
                }
                val customize = order1.defaultMapCustomizingOrderState
                if (customize != null) {
                    val details = mapUseCase.getMapCustomizing(customize, order)
                    // With isRequired, the map details wait for getLinesInfo to finish but are
                    // posted the same way on success or failure; the lines result is not used.
                    if (customize.isRequired) {
                        subscribe(
                            mapUseCase.getLinesInfo(orderId),
                            {
                                rxBusCommon.post(details)
                                updateMapForState(order1, order)
                            },
                            {
                                rxBusCommon.post(details)
                                updateMapForState(order1, order)
                            },
                        )
                    } else {
                        rxBusCommon.post(details)
                        updateMapForState(order1, order)
                    }
                }
                updateStateView(order1, order)
                // SET, WAIT and WORK count as searching; only then is driver and car data read.
                val isSearching = order1 == OrderState.SET || order1 == OrderState.WAIT || order1 == OrderState.WORK
                viewState.setLoadingState(isSearching)

                if (isSearching) {
                    order.address?.let { driver ->
                        driver.position?.let { pos ->
                            order.route[0].address.position?.let { target ->
                                if (orderProcessingUseCase.activeOrderIdValue == 0L) {
                                    // The distance is shown only when the driver has a position
                                    // and the first route point has one. With no active order id,
                                    // the driver-id request must succeed first and its result is
                                    // not used; a failure opens the fail screen.
                                    subscribe(
                                        orderProcessingUseCase.getDriverId(orderId),
                                        { showDistance(pos, target, order1) },
                                        { onRequestError(it) },
                                    )
                                } else {
                                    showDistance(pos, target, order1)
                                }
                            }
                        }
                        // The car and its registration number are assumed present for any
                        // searching state with a driver address.
                        val car = driver.car!!
                        val plate = car.regNum!!
                        // Separate letter and digit groups of the plate with spaces
                        val sb = StringBuilder(plate[0].toString())
                        // st and current are 1 for a digit and -1 otherwise, and a negative
                        // product marks a switch. For example "01A123BC" becomes "01 A 123 BC"
                        // before upper-casing.
                        var st = if (Character.isDigit(plate[0])) 1 else -1
                        for (i in 1 until plate.length) {
                            val current = if (Character.isDigit(plate[i])) 1 else -1
                            if (st * current < 0) {
                                sb.append(" ")
                            }
                            sb.append(plate[i])
                            st = current
                        }
                        viewState.showPhone(sb.toString().uppercase())
                        viewState.showCarModel(car.color)
                        viewState.showDriverName(car.identifier ?: "${car.brand} ${car.model}")
                    }
                }
            }
        }

        // Re-arms the poll: when timer 2 finishes, the order is reloaded, and that load arms it
        // again.
        val refreshTimer = TimerRegistry.TimerBuilder(2)
        refreshTimer.setOnFinish { loadOrderInfo() }
        refreshTimer.start()

        currentState = order1
        // Only prepaid orders set priceDelta from the bonus, hide the call button and schedule the
        // price editor on timer 4. The editor does not open if the user has already shown it.
        if (order.isPrepaid) {
            priceDelta = order.bonus ?: BigDecimal.ZERO
            viewState.hideCallButton()
            val priceEditorTimer = TimerRegistry.TimerBuilder(4)
            priceEditorTimer.setOnFinish { if (!priceEditing) showPriceEditor() }
            priceEditorTimer.start()
        } else {
            viewState.showCallButton()
        }
    }

    /**
     * Stores the new price in orderInfo at once, so repeated taps build on it. Cancelling timer 2
     * pauses polling so a reload cannot overwrite the edit. Timer 3 restarts on each call, and its
     * finish resumes timer 2 and sends changePrice with the last amount. The result of that
     * request is ignored.
     */
    private fun showPriceAmount(amount: BigDecimal) {
        orderInfo?.cost?.fixed = amount
        val status = (serviceUseCase as PaymentRepositoryImpl).serviceName
        viewState.showCost(amount, status)
        TimerRegistry.TimerBuilder(2).getTimer()?.cancel()
        TimerRegistry.TimerBuilder(3).getTimer()?.cancel()
        // Send the new price only after the user stops changing it
        val priceTimer = TimerRegistry.TimerBuilder(3)
        priceTimer.setOnFinish {
            TimerRegistry.TimerBuilder(2).getTimer()?.start()
            subscribeCompletable(orderProcessingUseCase.changePrice(orderId, amount), {}, {})
        }
        priceTimer.start()
    }

    /**
     * Returns an empty string when the order has no label. Otherwise it returns only the time part
     * when the date part is the "today" text, or "date time" for other days.
     */
    private fun getOrderTitle(order: Order): String {
        val datetime = order.label ?: return ""
        val timeParts = datetime.getDateTimeLabels(context)
        return if (context.getString(R.string.time_picker_today) == timeParts.first) {
            timeParts.second
        } else {
            timeParts.first + " " + timeParts.second
        }
    }

    // ============================================================
    // PUBLIC METHODS FOR UI CALLBACKS
    // ============================================================

    fun openOrdersList() {
        // Replaces the whole back stack with the orders list.
        router.newRootScreen(OrdersListScreen())
    }

    fun cancelOrder() {
        // On success the order is treated as deleted and order creation opens. A failure is only
        // logged.
        subscribeCompletable(orderProcessingUseCase.cancelOrder(orderId), { onOrderDeleted() }, ThrowableLogger)
    }

    fun openChat() {
        // The retry view stays shown when no chat path is known yet. With a path, it is hidden and
        // the chat opens.
        viewState.showRetry()
        viewState.showOrderCancelled()
        chatId?.let {
            viewState.hideRetry()
            router.navigateTo(ChatScreen(it, orderId))
        }
    }

    fun openAddressEdit() {
        // Uses the timestamp, which onOrderInfoLoaded set to the order id.
        orderInfo?.let {
            viewState.showOrderCancelled()
            router.replaceScreen(AddressDetailsEditScreen(it.timestamp))
        }
    }

    fun openDestinations() {
        // Removes the first point from the stored order's own route list. The destinations screen
        // receives the points after it.
        orderInfo?.route?.let {
            if (it.isNotEmpty()) {
                it.removeAt(0)
                viewState.showOrderCancelled()
                router.navigateTo(ProcessingDestinationAddressesScreen(orderId, it))
            }
        }
    }

    fun showPaymentMethod() {
        // A null order or payment method counts as not contractor.
        val isContractor = orderInfo?.paymentMethod?.type == "contractor"
        viewState.showHistory(currentState, isContractor)
    }

    fun openComment() {
        // Passes the current comment with the order id, so the edit screen starts from the loaded
        // text.
        orderInfo?.let {
            val comment = OrderComment(orderId, it.comment)
            viewState.showOrderCancelled()
            router.replaceScreen(EditOrderCommentScreen(comment))
        }
    }

    fun openOptions() {
        orderInfo?.let {
            // Passes the loaded options together with the order id to the options editor.
            val optionsWithOrderId = OptionsWithOrderId(orderId, it.options)
            viewState.showOrderCancelled()
            router.replaceScreen(EditOrderOptionsScreen(optionsWithOrderId))
        }
    }

    fun openPaymentSelection() {
        // Replaces this screen rather than stacking on it.
        viewState.showOrderCancelled()
        router.replaceScreen(PaymentSelectionScreen(orderId))
    }

    fun showPriceEditor() {
        // The editor appears only when the loaded order has a bonus. The flag is set either way,
        // which stops timer 4 from opening it later.
        val serviceName = (serviceUseCase as PaymentRepositoryImpl).serviceName
        orderInfo?.let {
            if (it.bonus != null) {
                viewState.showPrice(it.cost, it.bonus, serviceName)
            }
        }
        priceEditing = true
    }

    fun decreasePrice() {
        // Lowers the fixed price by priceDelta only while the result stays at or above the base
        // amount. For example amount 100, fixed 120 and delta 10 gives 110. With fixed 105 the
        // result would be 95, so nothing changes. Nothing happens without a fixed price.
        orderInfo?.let {
            val cost = it.cost
            cost.fixed?.let { fixed ->
                if (cost.amount <= fixed.subtract(priceDelta)) {
                    showPriceAmount(fixed.subtract(priceDelta))
                }
            }
        }
    }

    fun disableDriverSearch() {
        // Posts map state with progress off and no re-centering.
        rxBusCommon.post(
            DetailsViewState(
                centerOnLocation = false,
                progress = false,
            ),
        )
    }

    fun enableDriverSearch() {
        // Posts map state with progress on and no re-centering.
        rxBusCommon.post(
            DetailsViewState(
                centerOnLocation = false,
                progress = true,
            ),
        )
    }

    fun increasePrice() {
        // Starts from the fixed price, or from the base amount when none is set. For example
        // amount 100 and delta 10 gives 110. That value becomes the fixed price, so the next tap
        // gives 120.
        orderInfo?.let {
            val order = it
            val fixed = order.cost.fixed
            if (fixed != null) {
                showPriceAmount(fixed.add(priceDelta))
            } else {
                order.cost.amount?.let { amount -> showPriceAmount(amount.add(priceDelta)) }
            }
        }
    }

    fun cancelOrderRequest() {
        // The id is captured once, before the request starts. On success the screen closes; on
        // failure showDriverFound runs and the error is logged.
        val id = orderId
        subscribeCompletable(
            (serviceUseCase as PaymentRepositoryImpl).deleteService(id),
            { viewState.showOrderCancelled() },
            {
                viewState.showDriverFound()
                Logger.error(it)
            },
        )
    }

    fun showStateActions() {
        // In START or CREATE, the posted event returns to this presenter's own subscription, which
        // runs navigateToOrderCreation.
        when (currentState) {
            OrderState.START, OrderState.CREATE -> rxBusCommon.post(NavigateToOrderCreationEvent())
            else -> viewState.setLocale(Locale(settingsUseCase.getPhoneNumber()))
        }
    }

    fun setOrderId(value: Long) {
        // -1 is ignored, leaving any earlier id in place.
        if (value == -1L) return
        orderId = value
        // Passes the order id to orderUseCase through setDriverId.
        orderUseCase.setDriverId(value)
        observeDeletedOrders()
    }

    // ============================================================
    // LIFECYCLE OVERRIDES
    // ============================================================

    override fun attachView(view: OrderProcessingView) {
        super.attachView(view)
        // Reloads only on re-attach after onStart has run; the first load belongs to onStart.
        if (started) loadOrderInfo()
        // A freshly attached view has no editor open, so the flag is cleared to let timer 4 show
        // it again.
        priceEditing = false
        detached = false
        observeDeletedOrders()
    }

    override fun detachView(view: OrderProcessingView) {
        super.detachView(view)
        // Stops event-driven reloads and cancels timer 2, so polling stops while no view is
        // attached.
        detached = true
        TimerRegistry.TimerBuilder(2).cancel()
    }

    override fun onStart() {
        super.onStart()
        // Before the first load currentState is still START, so START's map settings are posted,
        // if it has any.
        currentState.defaultMapCustomizingOrderState?.let {
            rxBusCommon.post(it)
        }
        viewState.hideOrderDetails()
        loadOrderInfo()
        // Set after the load call, so the attachView and event checks apply only from here on.
        started = true
    }

    override fun onFirstViewAttach() {
        super.onFirstViewAttach()
        // The same screen name is used as the FailScreenData source in the error handlers.
        setScreenName("orderProcessingFragment")
        viewState.showRideStarted()
        // The service's isServiceNoCheck flag chooses between showing and hiding the cancel
        // dialog.
        if ((serviceUseCase as PaymentRepositoryImpl).isServiceNoCheck) {
            viewState.showCancelDialog()
        } else {
            viewState.hideCancelDialog()
        }
        // Reloads only for this order, after the first onStart and while a view is attached.
        subscribeToEvent(rxBusCommon, OrderChangedEvent::class.java) {
            if (started && (orderId == it.id) && !detached) {
                loadOrderInfo()
            }
        }
        // Re-checks the route ids for a deletion event about this order.
        subscribeToEvent(rxBusCommon, OrderDeletedEvent::class.java) {
            if (orderId == it.id) {
                observeDeletedOrders()
            }
        }
        // Every NavigateToOrderCreationEvent on the bus resets the draft and navigates, whichever
        // order it was posted for.
        subscribeToEvent(rxBusCommon, NavigateToOrderCreationEvent::class.java) {
            navigateToOrderCreation()
        }
    }

    // ============================================================
    // VIEW CALLBACK METHODS
    // ============================================================

    fun navigateToOrderCreationEvent() {
        // Closes this screen and posts the event handled in onFirstViewAttach.
        viewState.showOrderCancelled()
        rxBusCommon.post(NavigateToOrderCreationEvent())
    }

    fun showDriverInfo() {
        // With no call info, or an "allow" value other than "via server" or "direct",
        // showDriverFound runs. "direct" passes the first number to showMessage2 and falls back
        // the same way when there are no numbers.
        val callInfo = orderInfo?.address?.assigneeCall
        if (callInfo == null) {
            viewState.showDriverFound()
        } else {
            when (callInfo.allow) {
                "via server" -> {
                    viewState.showOrderCancelled()
                    viewState.hideMap()
                }
                "direct" -> {
                    if (callInfo.numbers?.isNotEmpty() == true) {
                        callInfo.numbers.first()
                        viewState.showMessage2(callInfo.numbers.first())
                    } else {
                        viewState.showDriverFound()
                    }
                }
                else -> viewState.showDriverFound()
            }
        }
    }

    // ============================================================
    // ACCESSORS FOR THE CALLBACK CLASSES
    // ============================================================

    companion object {
        /**
         * Each accessor forwards to a private member, so code holding a presenter reference, such
         * as the DriverListHandler created in updateMapForState, can read or change its state.
         * setChatInfo writes the chatId that openChat reads.
         */
        fun getOrderInfo(presenter: OrderProcessingPresenter): Order? = presenter.orderInfo

        fun getRxBusCommon(presenter: OrderProcessingPresenter): RxBus = presenter.rxBusCommon

        fun getOrderProcessingUseCase(presenter: OrderProcessingPresenter): OrderApi = presenter.orderProcessingUseCase

        fun applyOrderState(presenter: OrderProcessingPresenter, state: OrderState, order: Order) =
            presenter.updateMapForState(state, order)

        fun isPriceEditing(presenter: OrderProcessingPresenter): Boolean = presenter.priceEditing

        fun setPriceEditing(presenter: OrderProcessingPresenter, editing: Boolean) {
            presenter.priceEditing = editing
        }

        fun reloadOrderInfo(presenter: OrderProcessingPresenter) = presenter.loadOrderInfo()

        fun showLoadError(presenter: OrderProcessingPresenter, throwable: Throwable) =
            presenter.onOrderInfoError(throwable)

        fun showDistanceFor(presenter: OrderProcessingPresenter, from: GeoPoint, to: GeoPoint, state: OrderState) =
            presenter.showDistance(from, to, state)

        fun setChatInfo(presenter: OrderProcessingPresenter, chat: Connection) {
            presenter.chatId = chat.path
        }
    }
}
