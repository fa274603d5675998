/*
 * Decides which screen the app opens on start-up and builds the router back stack for it.
 * onFirstViewAttach may wait for a location update; then loadScreens fetches payment data and the
 * user's orders, retrying every 3 seconds until they arrive. onOrdersLoaded records the active
 * order, settles navigationType, asks the view for location access and may fetch one more order.
 * Then openNextScreen picks the router chain from navigationType. The orderId, chatLocation and
 * navigationType fields come from setLaunchArguments and can be rewritten along this path, so
 * their final values are read only at the end.
 */
package com.gartebex.ui.main.splash

import app.api.LoyaltyApi
import app.api.OrderApi
import app.api.OrderDraft
import app.api.ProfileStore
import app.api.ServiceUseCase
import app.data.mapper.toTrip
import app.api.SettingsStore
import app.mapping.AddressRepository
import app.mapping.CustomerRepository
import app.model2.Order
import app.model2.PriceQuote
import app.model2.ShortOrderInfo
import com.gartebex.LoyaltyProgramType
import com.gartebex.OrderState
import com.gartebex.ui.common.base.BasePresenter
import com.gartebex.ui.navigation.BonusesRegistrationScreen
import com.gartebex.ui.navigation.BonusesTypeBasicScreen
import com.gartebex.ui.navigation.BonusesTypeVipScreen
import com.gartebex.ui.navigation.ChatScreen
import com.gartebex.ui.navigation.DepartureMapScreen
import com.gartebex.ui.navigation.OneScreenOrderCreation
import com.gartebex.ui.navigation.OrderCompletionScreen
import com.gartebex.ui.navigation.OrderProcessingScreen
import com.gartebex.ui.navigation.OrdersListScreen
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.kotlin.Singles
import io.reactivex.rxjava3.schedulers.Schedulers
import java.util.concurrent.TimeUnit
import app.location.LocationFix
import ru.terrakok.cicerone.Router
import ru.terrakok.cicerone.Screen
import rxutil.addTo
import timber.log.Timber
import uz.onlinetaxi.client.R

class SplashPresenter(
    private val router: Router,
    private val serviceUseCase: ServiceUseCase,
    private val appSettingsUseCase: CustomerRepository,
    private val orderProcessingUseCase: OrderApi,
    private val orderUseCase: OrderDraft,
    private val permissionUseCase: CustomerRepository,
    private val locationUseCase: AddressRepository,
    private val firebaseUseCase: SettingsStore,
    private val profileUseCase: ProfileStore,
    private val loyaltyProgramUseCase: LoyaltyApi,
) : BasePresenter<SplashView>() {
    // region variables

    private var loaded = false
    /**
     * onOrdersLoaded looks up the order from orderUseCase.getDriverId only when this is exactly 0.
     * onOrderProcessingLoaded may replace it.
     */
    private var orderId: Long = -1
    private var chatLocation: String? = null
    private var navigationType: String? = null
    private var orderType: LoyaltyProgramType? = null
    /**
     * True whenever the loaded list holds any orders. chooseScreen then puts the orders list at
     * the root of the chain.
     */
    private var isOnlyOneOrderInProgress = false

    // endregion

    // region Presenter

    override fun onFirstViewAttach() {
        super.onFirstViewAttach()
        // Start-up waits for a location update only when both modes hold. If no update arrives
        // within 30 seconds, the timeout becomes an error that restarts location updates and loads
        // screens anyway. Each later update also calls loadScreens, which the loaded flag turns
        // into a no-op.
        if (permissionUseCase.isDemoMode() && permissionUseCase.isOnlineMode()) {
            locationUseCase.getLocationStream()
                .ofType(LocationFix.LocationUpdateEvent::class.java)
                .timeout(LOCATION_UPDATE_AWAITING_TIMEOUT_SEC, TimeUnit.SECONDS, Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnError { onLocationError(it) }
                .subscribe({ loadScreens() }, { Timber.e(it) })
                .addTo(disposables)
        } else {
            loadScreens()
        }
    }

    // endregion

    // region Process

    private fun loadScreens() {
        // The flag makes the body run at most once, whether it is reached from a location update,
        // the location error path or directly.
        if (!loaded) {
            loaded = true
            viewState.showSlidingMenu()

            // Combines the three requests. The first result feeds server time sync, and the second
            // result's flag, inverted, sets notification support. A retry resubscribes this whole
            // chain, including all three requests.
            Singles.zip(
                serviceUseCase.getPaymentMethods(),
                serviceUseCase.getPaymentAccounts(),
                serviceUseCase.getPayInfo()
            ).flatMap { triple ->
                serviceUseCase.syncServerTime(triple.first)
                appSettingsUseCase.setNotificationsSupporting(triple.second.flag.not())

                if (profileUseCase.isVerified()) {
                    // A failed order request becomes an empty list, so it never triggers the
                    // retry. Unverified profiles skip the request and get an empty list.
                    orderProcessingUseCase.getOrders()
                        .map { it.map { order -> order.toTrip() } }
                        .onErrorReturn { emptyList() }
                } else Single.just(emptyList<ShortOrderInfo>())
            }.observeOn(AndroidSchedulers.mainThread())
                .doOnError { viewState.showMessage(R.string.error_connection) }
                // keeps retrying the start-up requests until they succeed
                .retryWhen { errors -> errors.delay(3, TimeUnit.SECONDS) }
                .subscribe(
                    { onOrdersLoaded(it) },
                    { Timber.e(it) }
                ).addTo(disposables)
        }
    }

    /**
     * This runs inside doOnError, so the stream still ends in its error handler afterwards. It
     * stops and then restarts location updates, then continues start-up without a fix.
     */
    private fun onLocationError(t: Throwable) {
        locationUseCase.stopLocationUpdates()
        locationUseCase.startLocationUpdates()
        loadScreens()
    }

    private fun openDefaultScreen(showMap: Boolean) = if (showMap) router.newRootScreen(DepartureMapScreen())
        else router.newRootScreen(OneScreenOrderCreation())

    private fun openNextScreen() {
        // The map screen is used only when bonuses are disabled; otherwise the one-screen order
        // form opens.
        val showMap = appSettingsUseCase.isBonusEnabled().not()
        // Each branch replaces the whole stack. For example, OPEN_CHAT yields orders list, then
        // order, then chat. OPEN_DEFAULT and any unknown value fall to the default screen.
        // OPEN_BONUS_SCREEN waits for the loyalty program before navigating.
        when (navigationType) {
            OPEN_ORDER -> router.newRootChain(
                chooseScreen(showMap),
                OrderProcessingScreen(orderId)
            )
            OPEN_ORDER_LIST -> router.newRootChain(OrdersListScreen())
            OPEN_CHAT -> router.newRootChain(
                OrdersListScreen(),
                OrderProcessingScreen(orderId),
                ChatScreen(
                    if (!chatLocation.isNullOrEmpty()) chatLocation!! else "",
                    orderId
                )
            )
            OPEN_ORDER_COMPLETED -> router.newRootChain(
                OrderCompletionScreen(
                    orderId,
                    COMPLETION
                )
            )
            OPEN_BONUS_SCREEN -> {
                subscribeSingle(
                    loyaltyProgramUseCase.getLoyaltyProgram(),
                    { onBonusProgramLoaded(showMap, it) },
                    { onBonusProgramError(showMap, it) }
                )
            }
            else -> openDefaultScreen(showMap)
        }
    }

    /**
     * With any order loaded, the orders list becomes the root, so going back from the pushed
     * screen leads there instead of to order creation.
     */
    private fun chooseScreen(showMap: Boolean): Screen =
        if (!isOnlyOneOrderInProgress)
            if (showMap)
                DepartureMapScreen()
            else
                OneScreenOrderCreation()
        else
            OrdersListScreen()

    // endregion

    // region Actions

    private fun onBonusProgramLoaded(showMap: Boolean, bonusProgram: PriceQuote) {
        val note = bonusProgram.note
        // A missing or unknown note counts as UNDEFINE. For NONE and UNDEFINE the default screen opens.
        orderType = LoyaltyProgramType.values().firstOrNull { it.lpType == note } ?: LoyaltyProgramType.UNDEFINE

        // Example: a note equal to VIP's lpType gives VIP, which produces the chain chooseScreen
        // then BonusesTypeVipScreen. Types with no screen in the when below also fall back to the
        // default screen.
        if (orderType != LoyaltyProgramType.NONE && orderType != LoyaltyProgramType.UNDEFINE) {
            when (orderType) {
                LoyaltyProgramType.BASIC -> BonusesTypeBasicScreen()
                LoyaltyProgramType.VIP -> BonusesTypeVipScreen()
                LoyaltyProgramType.UNREGISTERED -> BonusesRegistrationScreen()
                else -> null
            }?.let {
                router.newRootChain(
                    chooseScreen(showMap),
                    it
                )
            } ?: openDefaultScreen(showMap)
        } else openDefaultScreen(showMap)
    }

    private fun onBonusProgramError(showMap: Boolean, throwable: Throwable) {
        Timber.e(throwable)
        openDefaultScreen(showMap)
    }

    private fun onOrderProcessingLoaded(order: Order, orderId: Long) {
        // A finished order redirects navigation to the completion screen for that id, overriding
        // whatever navigationType was set before.
        if (OrderState.fromStateId(order.stateId) == OrderState.DONE) {
            navigationType = OPEN_ORDER_COMPLETED
            this.orderId = orderId
        }
        openNextScreen()
    }

    private fun onOrdersLoaded(ords: List<ShortOrderInfo>) {
        // A single order becomes the active order only when it is in the SET or WAIT state. No
        // orders, several orders, or a single order in another state all clear the selection.
        if (ords.size == 1) {
            orderProcessingUseCase.apply {
                with(ords.first()) {
                    when (this.state) {
                        OrderState.SET.stateId -> setActiveOrderId(id)
                        OrderState.WAIT.stateId -> setActiveOrderId(id)
                        else -> resetSelection()
                    }
                }
            }
        } else orderProcessingUseCase.resetSelection()

        isOnlyOneOrderInProgress = ords.isNotEmpty()

        if (profileUseCase.isVerified()) {
            if (firebaseUseCase.isEnabled().not()) {
                // The session is cleared first. firebaseUseCase is then set enabled on success, or
                // disabled on failure.
                subscribeCompletable(
                    firebaseUseCase.clearSession(),
                    { enableFirebase() },
                    { onFirebaseSessionError(it) }
                )
            }
            viewState.unlockDrawer()

            // With orders present, a launch with no explicit target or OPEN_DEFAULT opens the
            // orders list. Explicit targets such as OPEN_CHAT are kept.
            if (isOnlyOneOrderInProgress) {
                when (navigationType) {
                    OPEN_DEFAULT -> navigationType = OPEN_ORDER_LIST
                    null -> navigationType = OPEN_ORDER_LIST
                }
            }
        } else {
            if (profileUseCase.isSubscribed()) {
                viewState.unlockDrawer()
            }
            // Unverified profiles get the default screen whatever the launch asked for, unless
            // onOrderProcessingLoaded later switches navigation to completion.
            navigationType = OPEN_DEFAULT
        }

        val isOnline = permissionUseCase.isOnlineMode()
        // When offline, the view is asked for location permission. In demo mode while online,
        // nothing is requested. Online outside demo mode, the view is asked for location settings.
        if (permissionUseCase.isDemoMode() || !isOnline) {
            if (!isOnline) viewState.requestLocationPermission()
        } else {
            viewState.requestLocationSettings()
        }

        val id = orderUseCase.getDriverId()
        // Example: launched with orderId 0, getDriverId returns 42 and no orders are loaded, so
        // order 42 is fetched. If it is DONE, the completion screen opens for 42; otherwise
        // openNextScreen runs with the current navigationType. A failed fetch goes straight to
        // openNextScreen.
        if (orderId == 0L && id > -1L && !isOnlyOneOrderInProgress) {
            subscribeSingle(
                orderProcessingUseCase.getOrderInfo(id),
                { onOrderProcessingLoaded(it, id) },
                { openNextScreen() }
            )
        } else {
            // orderUseCase state is cleared only on this path, never when the order was fetched
            // above.
            orderUseCase.clearState()
            openNextScreen()
        }
    }

    private fun onFirebaseSessionError(error: Throwable) {
        firebaseUseCase.setEnabled(false)
        Timber.e(error)
    }

    private fun enableFirebase() {
        firebaseUseCase.setEnabled(true)
    }

    // endregion

    fun setLaunchArguments(orderId: Long, chatLocation: String, navigationType: String?) {
        // These values are read only after the orders load, by onOrdersLoaded and openNextScreen.
        this.orderId = orderId
        this.chatLocation = chatLocation
        this.navigationType = navigationType
    }

    companion object {
        /**
         * Seconds to wait for a location update before start-up falls back to loading screens
         * without one.
         */
        private const val LOCATION_UPDATE_AWAITING_TIMEOUT_SEC: Long = 30

        // region navigationType

        private const val OPEN_DEFAULT = "openDefault"
        private const val OPEN_ORDER_LIST = "openOrderList"
        private const val OPEN_ORDER = "openOrder"
        private const val OPEN_CHAT = "openChat"
        private const val OPEN_ORDER_COMPLETED = "openOrderCompleted"
        private const val OPEN_BONUS_SCREEN = "openBonusScreen"
        /**
         * Passed to OrderCompletionScreen as its second argument; it is never used as a
         * navigationType value.
         */
        private const val COMPLETION = "targetingNavigation"

        // endregion
    }
}
