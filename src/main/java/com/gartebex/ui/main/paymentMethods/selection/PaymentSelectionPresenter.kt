/*
 * Drives the payment-method selection screen: it loads the customer's methods, adds the personal
 * account balance when cashback is on, and highlights the method parsed from the saved cost
 * estimate or cost range. With an order id, choosing a method sends an edit request for that order
 * and returns to order processing. Without one, the choice is only stored through setCostRange. In
 * order mode it also polls the order through timer 2 and OrderChangedEvent, and switches to the
 * processing screen when stateId is 5. setOrderId must run before the first attach, or no event or
 * timer subscription is made.
 */
package com.gartebex.ui.main.paymentMethods.selection

import com.gartebex.ui.common.base.BasePresenter
import com.gartebex.ui.navigation.AdditionCardScreen
import com.gartebex.ui.navigation.FailScreenData
import com.gartebex.ui.navigation.OrderProcessingScreen
import com.gartebex.ui.navigation.ReplenishmentScreen
import com.gartebex.ui.navigation.ReplenishmentSelectionScreen
import bus.ClearRouteEvent
import bus.OrderChangedEvent
import bus.RxBus
import app.config.DefaultCoordinates
import app.model2.CardAddition
import app.model2.Order
import app.ui.extensions.isNetworkError
import app.address.FailScreenNavigator
import app.logging.ErrorLogger
import moxy.InjectViewState
import app.data.mapper.ApiModels
import app.data.mapper.parsePaymentMethod
import app.data.mapper.toSavedLabel
import app.mapping.CustomerRepository
import app.booking.model.EditPaymentMethodRequest
import app.booking.model.PaymentMethodDto
import ru.terrakok.cicerone.Router
import app.payments.selection.PaymentSelectionView
import app.mapsupport.TimerRegistry
import app.api.OrderApi
import app.api.OrderDraft
import app.api.ServiceUseCase

@InjectViewState
class PaymentSelectionPresenter(
    private val router: Router,
    private val rxBusCommon: RxBus,
    private val serviceUseCase: ServiceUseCase,
    private val orderUseCase: OrderDraft,
    private val payInfoUseCase: CustomerRepository,
    private val orderProcessingUseCase: OrderApi
) : BasePresenter<PaymentSelectionView>() {

    /**
     * Null selects standalone mode: there is no order to edit, and back or a finished choice
     * leaves the screen.
     */
    private var orderId: Long? = null
    /**
     * Stays null until the first load succeeds, and renderPaymentMethods shows nothing before
     * that. In order mode it is replaced by a copy without card methods.
     */
    private var paymentMethods: List<ApiModels.PaymentMethod>? = null
    /**
     * Only its name is used to find the highlighted row.
     */
    private var selectedMethod: ApiModels.PaymentMethod? = null
    /**
     * When true, tapping the personal account or an external method opens replenishment or debt
     * options instead of selecting it.
     */
    private var hasNegativeBalance = false
    /**
     * Allows at most one loadOrderInfo request in flight, whether the event, the timer or
     * attachView triggers it.
     */
    private var orderSubscribed = false

    fun setOrderId(orderId: Long) {
        this.orderId = orderId
    }

    /**
     * The methods are reloaded on every attach, not only the first.
     */
    override fun attachView(view: PaymentSelectionView) {
        super.attachView(view)
        loadPaymentMethods()
        // Timer 2 re-requests the order; only subscribe directly when it has nothing pending
        if (TimerRegistry.TimerBuilder(2).getTimer() == null && orderId != null) {
            subscribeToOrderUpdates(orderId!!)
        }
    }

    override fun detachView(view: PaymentSelectionView) {
        super.detachView(view)
        // Polling stops while no view is attached. attachView restarts it directly only when
        // getTimer() then returns null.
        TimerRegistry.TimerBuilder(2).cancel()
    }

    override fun onFirstViewAttach() {
        super.onFirstViewAttach()
        val event = "\u041a\u043b\u0438\u0435\u043d\u0442 \u0437\u0430\u0448\u0451\u043b \u0432 \u0441\u043f\u043e\u0441\u043e\u0431\u044b \u043e\u043f\u043b\u0430\u0442\u044b"
        val defaultValue = DefaultCoordinates.defaultValue
        // Without cashback the add-card button is hidden.
        if (serviceUseCase.isCashbackEnabled != true) {
            viewState.hideAddButton()
        }
        orderId?.let { id ->
            subscribeToEvent(rxBusCommon, OrderChangedEvent::class.java) {
                subscribeToOrderUpdates(id)
            }
            val timer = TimerRegistry.TimerBuilder(2)
            timer.setOnFinish {
                subscribeToOrderUpdates(id)
            }
            timer.start()
        }
    }

    private fun loadPaymentMethods() {
        subscribeSingle(
            payInfoUseCase.getPaymentMethods(),
            { list -> onPaymentMethodsLoaded(list) },
            { error -> onPaymentMethodsLoadFailed(error) }
        )
    }

    private fun onPaymentMethodsLoaded(list: List<ApiModels.PaymentMethod>) {
        paymentMethods = list
        // The balance is requested only when cashback is on. If that request fails, the list is
        // rendered without the account.
        if (serviceUseCase.isCashbackEnabled == true) {
            subscribeSingle(
                payInfoUseCase.getPersonalAccount(),
                { account -> onBalanceChanged(account) },
                { error ->
                    ErrorLogger.logError(error)
                    renderPaymentMethods()
                }
            )
        } else {
            renderPaymentMethods()
        }
    }

    private fun onBalanceChanged(account: ApiModels.PersonalAccount) {
        // For example, a balance of -0.5 sets the flag and a balance of 0 does not.
        hasNegativeBalance = account.balance.toFloat() < 0f
        val methods = paymentMethods
        if (methods != null) {
            if (orderId != null) {
                // In order mode, cards are dropped and the account is appended only when it is in
                // debt. For example, [cash, card] with balance -10 becomes [cash, account].
                val filtered = methods.filterTo(ArrayList<ApiModels.PaymentMethod>()) { it !is ApiModels.CardMethod }
                paymentMethods = filtered
                if (hasNegativeBalance) filtered.add(account)
                renderPaymentMethods()
            } else if (hasNegativeBalance) {
                (methods as ArrayList<ApiModels.PaymentMethod>).add(account)
            }
        }
        renderPaymentMethods()
    }

    private fun onPaymentMethodsLoadFailed(error: Throwable) {
        viewState.hideRefreshing()
        ErrorLogger.logError(error)
        // The order id may be null here.
        FailScreenNavigator.showFailScreen(
            FailScreenData("paymentSelectionFragment", orderId, isNetworkError = error.isNetworkError()),
            router
        )
    }

    private fun renderPaymentMethods() {
        viewState.hideRefreshing()
        // The cost range gives the selection by default. In order mode the cost estimate overrides
        // it.
        selectedMethod = orderUseCase.getCostRange().parsePaymentMethod()
        if (orderId != null) {
            selectedMethod = orderUseCase.costEstimate.parsePaymentMethod()
            // A contractor payment in order mode locks the list to that single item at index 0.
            if (selectedMethod!!.type == "contractor") {
                viewState.showPaymentMethods(listOf(selectedMethod!!))
                viewState.updateItem(0)
                return
            }
        }
        val name = selectedMethod?.name
        val methods = paymentMethods ?: return
        // Because of coerceAtLeast, a name with no match highlights the first row.
        val index = methods.indexOfFirst { it.name == name }.coerceAtLeast(0)
        if (orderId != null) {
            // Contractor rows are hidden, so the index is looked up in the filtered list. For
            // example, [contractor, cash, card] with the name of card shows [cash, card] and
            // highlights 1.
            val shown = methods.filterNot { it.type == "contractor" }
            viewState.showPaymentMethods(shown)
            viewState.updateItem(shown.indexOfFirst { it.name == name })
        } else {
            viewState.showPaymentMethods(methods)
            viewState.updateItem(index)
        }
    }

    fun onPaymentMethodSelected(method: ApiModels.PaymentMethod) {
        // Cash and card are selected at once. The account and external methods depend on
        // hasNegativeBalance.
        when (method) {
            is ApiModels.CashAccount -> selectPaymentMethod(method)
            is ApiModels.PersonalAccount -> {
                if (hasNegativeBalance) router.navigateTo(ReplenishmentSelectionScreen())
                else selectPaymentMethod(method)
            }
            is ApiModels.ExternalPaymentMethod -> {
                if (hasNegativeBalance) viewState.showDebtPaymentOptions(method)
                else viewState.showPaymentMethodOptions(method)
            }
            is ApiModels.CardMethod -> selectPaymentMethod(method)
        }
    }

    fun selectPaymentMethod(method: ApiModels.PaymentMethod) {
        // A failed request clears the saved service and shows a network error, then loads pay info
        // again and ignores the result.
        orderId?.let { id ->
            serviceUseCase.clearSavedService()
            val feedback = EditPaymentMethodRequest(
                PaymentMethodDto(method.type, method.id, method.name, method.flag)
            )
            // The name is compared with text and the type with label of the saved estimate.
            val currentName = orderUseCase.costEstimate?.text
            // Feedback is sent only when the method (its type or name) differs from the current one;
            // the same method just returns to the order screen.
            if (method.name != currentName || method.type != orderUseCase.costEstimate?.label) {
                subscribeSingle(
                    orderProcessingUseCase.submitFeedback(id, feedback),
                    {
                        // Both saved labels are updated, so renderPaymentMethods finds the new
                        // choice in either mode.
                        orderUseCase.costEstimate = method.toSavedLabel()
                        orderUseCase.setCostRange(method.toSavedLabel())
                        rxBusCommon.post(ClearRouteEvent())
                        navigateAfterPayment()
                    },
                    { error ->
                        ErrorLogger.logError(error)
                        viewState.showNetworkError()
                        subscribeSingle(serviceUseCase.getPayInfo(), { }, { ErrorLogger.logError(it) })
                    }
                )
            } else {
                navigateAfterPayment()
            }
        } ?: run {
            // In standalone mode the screen stays open and only the highlight moves.
            orderUseCase.setCostRange(method.toSavedLabel())
            rxBusCommon.post(ClearRouteEvent())
        }
        // The index is found in the same contractor-filtered list that is shown. Nothing is
        // updated if no list has loaded.
        viewState.updateItem(paymentMethods?.filterNot { orderId != null && it.type == "contractor" }?.indexOf(method) ?: return)
    }

    fun onAddCardClick() {
        // The card-addition screen is opened with the redirectUrl and vendor of the returned form.
        subscribeSingle(
            payInfoUseCase.observeUser(),
            { form ->
                router.navigateTo(AdditionCardScreen(CardAddition(form.redirectUrl, form.vendor)))
            },
            { onAddCardFailed(it) }
        )
    }

    /**
     * Both outcomes of the load call hideRefreshing.
     */
    fun reloadPaymentMethods() {
        loadPaymentMethods()
    }

    private fun onAddCardFailed(error: Throwable) {
        ErrorLogger.logError(error)
        FailScreenNavigator.showFailScreen(
            FailScreenData("paymentSelectionFragment", orderId, isNetworkError = error.isNetworkError()),
            router
        )
    }

    private fun subscribeToOrderUpdates(orderId: Long) {
        if (orderSubscribed) return
        // The flag is set before subscribing, so triggers that arrive during the request return
        // early.
        orderSubscribed = true
        subscribeSingle(
            orderProcessingUseCase.loadOrderInfo(orderId),
            { order -> onOrderUpdated(order) },
            { error -> onOrderFailed(error) }
        )
    }

    private fun onOrderUpdated(order: Order) {
        val id = orderId ?: return
        // StateId 5 replaces this screen. Any other state re-arms timer 2 for the next poll.
        if (order.stateId == 5) {
            router.replaceScreen(OrderProcessingScreen(id))
        } else {
            val timer = TimerRegistry.TimerBuilder(2)
            timer.setOnFinish {
                subscribeToOrderUpdates(id)
            }
            timer.start()
        }
        // The flag is cleared only after the timer is re-armed, so a later finish can start a new
        // request.
        orderSubscribed = false
    }

    private fun onOrderFailed(error: Throwable) {
        // No timer is re-armed here. Polling resumes only on an OrderChangedEvent or when the view
        // attaches again.
        orderSubscribed = false
        ErrorLogger.logError(error)
        orderId?.let { id ->
            FailScreenNavigator.showFailScreen(
                FailScreenData("paymentSelectionFragment", id, isNetworkError = error.isNetworkError()),
                router
            )
        }
    }

    fun checkOrderPayment(id: Long?) {
        // A null id does nothing. On success the method list is reloaded.
        id?.let { orderId ->
            subscribeCompletable(
                payInfoUseCase.deleteOrder(orderId),
                { loadPaymentMethods() },
                { viewState.showNetworkError() }
            )
        }
    }

    private fun navigateAfterPayment() {
        if (orderId != null) {
            // The order screen reads the service that selectPaymentMethod forgot: it is loaded again first.
            subscribeSingle(serviceUseCase.getPayInfo(), { router.replaceScreen(OrderProcessingScreen(orderId!!)) }, { ErrorLogger.logError(it) })
        } else {
            // In standalone mode the screen is exited without reloading anything.
            router.exit()
        }
    }

    fun openReplenishment(method: ApiModels.ReplenishmentMethod) {
        router.navigateTo(ReplenishmentScreen(method))
    }

    fun onBackPressed() {
        // In order mode it returns straight to the order screen. In standalone mode it clears the
        // saved service and exits only after pay info loads again; if that fails, it stays.
        if (orderId != null) {
            router.replaceScreen(OrderProcessingScreen(orderId!!))
        } else {
            serviceUseCase.clearSavedService()
            subscribeSingle(
                serviceUseCase.getPayInfo(),
                { router.exit() },
                { ErrorLogger.logError(it) }
            )
        }
    }
}
