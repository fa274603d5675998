/*
 * Presents the main screen by reacting to app-wide bus events and routing through the Cicerone
 * router. It remembers an order id and chat title taken from order-location events or
 * setOrderInfo. onFirstViewAttach sets up three subscriptions: token events refresh the Firebase
 * session, action events pick a payment dialog, and location events raise the chat view for a
 * while. Most navigation methods replace the stack with a SplashScreen carrying an id, the stored
 * title and an action string. openOrderScreens instead builds a three-screen chain directly.
 */
package com.gartebex.ui.main

import android.annotation.SuppressLint
import com.gartebex.ui.common.base.BasePresenter
import com.gartebex.ui.navigation.ChatScreen
import com.gartebex.ui.navigation.OrderProcessingScreen
import com.gartebex.ui.navigation.OrdersListScreen
import com.gartebex.ui.navigation.SplashScreen
import com.google.firebase.dynamiclinks.PendingDynamicLinkData
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.internal.functions.Functions
import java.util.Locale
import moxy.InjectViewState
import ru.terrakok.cicerone.Router
import bus.FirebaseTokenEvent
import bus.OrderLocationEvent
import bus.ActionEvent
import bus.RxBus
import mainscreen.MainView
import app.api.OrderDraft
import app.api.ProfileStore
import app.api.ServiceUseCase
import app.api.SettingsStore
import app.mapping.AddressRepository
import app.mapping.CustomerRepository
import app.mapping.PaymentRepositoryImpl
import app.mapsupport.TimerRegistry
import timber.log.Timber

@InjectViewState
class MainPresenter(
    private val router: Router,
    private val rxBusCommon: RxBus,
    private val serviceUseCase: ServiceUseCase,
    private val appSettingsUseCase: CustomerRepository,
    private val profileUseCase: ProfileStore,
    private val firebaseUseCase: SettingsStore,
    private val permissionUseCase: CustomerRepository,
    private val locationUseCase: AddressRepository,
    private val orderUseCase: OrderDraft,
) : BasePresenter<MainView>() {

    /**
     * Set by handleNewMessage and setOrderInfo, and null until either runs; openDefaultScreen
     * passes it on even when null.
     */
    private var orderId: Long? = null
    private var chatTitle: String? = null

    @SuppressLint("CheckResult")
    override fun onFirstViewAttach() {
        super.onFirstViewAttach()

        subscribeToEvent(rxBusCommon, FirebaseTokenEvent::class.java) {
            refreshFirebaseToken()
        }

        // Any ActionEvent, whatever it holds, re-reads the tariff and shows the matching
        // dispatcher dialog.
        subscribeToEvent(rxBusCommon, ActionEvent::class.java) {
            handlePaymentState()
        }

        // The message is handled inside a Single.fromCallable rather than directly in the bus
        // callback.
        subscribeToEvent(rxBusCommon, OrderLocationEvent::class.java) { event ->
            Single.fromCallable { handleNewMessage(event) }
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(Functions.emptyConsumer(), Functions.ON_ERROR_MISSING)
        }

        // When isTariffLoaded is false, the device language code (for example "en") is stored and
        // onboarding is marked as shown.
        if (!appSettingsUseCase.isTariffLoaded()) {
            appSettingsUseCase.setLanguage(Locale.getDefault().language)
            appSettingsUseCase.setOnboardingShown(true)
        }
    }

    override fun attachView(view: MainView) {
        super.attachView(view)
        // Включаем звук, пока главный экран на виду
        appSettingsUseCase.setSoundEnabled(true)
    }

    override fun detachView(view: MainView) {
        super.detachView(view)
        // Отключаем звук при уходе с главного экрана
        appSettingsUseCase.setSoundEnabled(false)
    }

    /**
     * Runs on the main thread through the Single above. It keeps the event's order id and location
     * as the chat title so openOrderScreens can open that chat later, then keeps the chat raised
     * until the timer's finish callback resets it.
     */
    private fun handleNewMessage(event: OrderLocationEvent) {
        orderId = event.orderId
        chatTitle = event.location
        // Отменяем прежний таймер и запускаем новый, скрывающий загрузку
        TimerRegistry.TimerBuilder(8).cancel()
        val timer = TimerRegistry.TimerBuilder(8)
        timer.setOnFinish { viewState.resetChatY() }
        timer.start()
        viewState.moveChatUp()
    }

    /** "via server" → server payment info; "no" → hide; "direct" → show payment link; otherwise → hide */
    fun handlePaymentState() {
        // The injected ServiceUseCase must be a PaymentRepositoryImpl, or this cast throws
        // ClassCastException.
        val repo = serviceUseCase as PaymentRepositoryImpl
        // handled is Unit whenever a branch reaches the view. It is null when there is no tariff
        // info, or when a "direct" tariff has no paymentLink.
        val handled = repo.getTariffInfo()?.let { tariff ->
            when (tariff.paymentType) {
                "via server" -> viewState.showCallDispatcherDialog()
                "no" -> viewState.showCallDispatcherError()
                "direct" -> tariff.paymentLink?.let { viewState.dialPhone(it) }
                else -> viewState.showCallDispatcherError()
            }
        }
        if (handled == null) {
            viewState.showCallDispatcherError()
        }
    }

    private fun onFirebaseError(it: Throwable) {
        firebaseUseCase.setEnabled(false)
        Timber.e(it)
    }

    private fun enableFirebase() {
        firebaseUseCase.setEnabled(true)
    }

    /**
     * The enabled flag guards the call. A successful clearSession sets it, so later token events
     * do nothing. A failure clears it in onFirebaseError, so the next FirebaseTokenEvent retries.
     */
    @SuppressLint("CheckResult")
    private fun refreshFirebaseToken() {
        if (!firebaseUseCase.isEnabled()) {
            firebaseUseCase.clearSession().execute(this::enableFirebase, this::onFirebaseError)
        }
    }

    fun clearOrderState() {
        orderUseCase.clearOptions()
        orderUseCase.clearNote()
        orderUseCase.clearRoute()
        orderUseCase.clearDraft()
    }

    /**
     * Returns the route state from appSettingsUseCase as it is; the presenter stores nothing.
     */
    fun refreshSettings() = appSettingsUseCase.getRouteState()

    fun hasLocationPermission() = permissionUseCase.isDemoMode()

    fun openDefaultScreen() {
        router.newRootScreen(SplashScreen(orderId, chatTitle, "openDefault"))
    }

    /**
     * Needs both fields. A null orderId skips the let, and a null chatTitle returns from the whole
     * method. Otherwise, pressing back goes from the chat to order processing and then to the
     * orders list.
     */
    fun openOrderScreens() {
        orderId?.let { id ->
            val title = chatTitle ?: return
            viewState.resetChatY()
            router.newRootChain(
                OrdersListScreen(),
                OrderProcessingScreen(id),
                ChatScreen(title, id)
            )
        }
    }

    /**
     * Has the same cast precondition as handlePaymentState. The proxy URL value is ignored, and a
     * failure is only logged.
     */
    fun handleSessionCheck() {
        val repo = serviceUseCase as PaymentRepositoryImpl

        repo.getProxyUrl()
            .execute(
                onSuccess = { viewState.showCallDispatcherSuccess() },
                onError = { Timber.e(it) }
            )
    }

    /**
     * A null link or a missing referral parameter leaves the profile unchanged; referral=abc
     * stores abc through setPhone.
     */
    fun handleDeepLink(deepLink: PendingDynamicLinkData?) {
        val referral = deepLink?.link?.getQueryParameter("referral")
        if (referral != null) {
            profileUseCase.setPhone(referral)
        }
    }

    /**
     * The parameter shadows the orderId field, which stays unchanged here.
     */
    fun openOrderCompleted(orderId: Long) {
        router.newRootScreen(SplashScreen(orderId, chatTitle, "openOrderCompleted"))
    }

    fun setOrderInfo(orderId: Long, chatTitle: String?) {
        this.orderId = orderId
        this.chatTitle = chatTitle
    }

    /**
     * Updates start only when both isDemoMode and isOnlineMode are true; stopLocationUpdates has
     * no such check.
     */
    fun startLocationUpdates() {
        if (permissionUseCase.isDemoMode() && permissionUseCase.isOnlineMode()) {
            locationUseCase.startLocationUpdates()
        }
    }

    fun stopLocationUpdates() {
        locationUseCase.stopLocationUpdates()
    }

    /**
     * Like openChat and openOrder, this passes the given id with the stored chatTitle; only the
     * action string differs.
     */
    fun openBonusScreen(id: Long) {
        router.newRootScreen(SplashScreen(id, chatTitle, "openBonusScreen"))
    }

    fun openChat(id: Long) {
        router.newRootScreen(SplashScreen(id, chatTitle, "openChat"))
    }

    fun openOrder(id: Long) {
        router.newRootScreen(SplashScreen(id, chatTitle, "openOrder"))

    }
}
