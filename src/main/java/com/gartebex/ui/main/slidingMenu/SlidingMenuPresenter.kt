/*
 * Drives the sliding menu view. On first attach it subscribes to bus events, the Prinono status
 * stream and the loyalty program, and builds menu items from BuildConfig arrays; on every attach
 * it refreshes the profile and service access. Loyalty responses and error codes set loyaltyType
 * and loyaltyUrl, which routeToLoyaltyScreen later reads to pick a bonuses screen or show a
 * warning. The open methods navigate through the Cicerone router, one of them after a network
 * call.
 */
package com.gartebex.ui.main.slidingMenu

import app.data.mapper.parsePaymentMethod
import com.gartebex.LoyaltyProgramType
import com.gartebex.ui.common.base.BasePresenter
import com.gartebex.ui.navigation.AboutAppScreen
import com.gartebex.ui.navigation.BonusesRegistrationScreen
import com.gartebex.ui.navigation.BonusesTypeBasicScreen
import com.gartebex.ui.navigation.BonusesTypeVipScreen
import com.gartebex.ui.navigation.HistoryScreen
import com.gartebex.ui.navigation.TelronoFilterScreen
import com.gartebex.ui.navigation.MyAddressScreen
import com.gartebex.ui.navigation.MyOrdersScreen
import com.gartebex.ui.navigation.PaymentSelectionScreen
import com.gartebex.ui.navigation.ProfileScreen
import com.gartebex.ui.navigation.PromoCodeScreen
import com.gartebex.ui.navigation.SettingsScreen
import app.config.BuildConfig
import app.model2.MenuItem
import moxy.InjectViewState
import ru.terrakok.cicerone.Router
import app.slidingmenu.SlidingMenuView
import bus.ActionEvent
import bus.ClearRouteEvent
import bus.ProfileChangedEvent
import bus.RatingFinishedEvent
import bus.RxBus
import bus.ServiceInfoEvent
import bus.SettingsChangedEvent
import timber.log.Timber
import app.api.PrinonoApi
import app.api.LoyaltyApi
import app.api.OrderDraft
import app.api.ProfileStore
import app.api.ServiceUseCase
import app.mapping.CustomerRepository
import app.mapping.PaymentRepositoryImpl
import app.ui.extensions.parseApiError

@InjectViewState
class SlidingMenuPresenter (private val router: Router,
                            private val orderUseCase: OrderDraft,
                            private val profileUseCase: ProfileStore,
                            private val loyaltyProgramUseCase: LoyaltyApi,
                            private val appSettingsUseCase: CustomerRepository,
                            private val serviceUseCase: ServiceUseCase,
                            private val hitchhikerUseCase: PrinonoApi,
                            private val rxBusCommon: RxBus
) : BasePresenter<SlidingMenuView>() {
    /**
     * Set only from the code of a loyalty response whose note equals NONE's lpType;
     * routeToLoyaltyScreen shows it as a warning.
     */
    private var loyaltyUrl: String? = null
    /**
     * Null until a loyalty load stores a type; with null, routeToLoyaltyScreen does nothing,
     * because null passes its first check and falls to the empty else.
     */
    private var loyaltyType: LoyaltyProgramType? = null

    override fun onFirstViewAttach() {
        super.onFirstViewAttach()
        // Moxy calls onFirstViewAttach only for the first view, so these bus subscriptions are set
        // up once for the presenter's life.
        subscribeToEvent(rxBusCommon, ServiceInfoEvent::class.java) { event ->
            val serviceInfo = event.serviceInfo
            onServiceAccessLoaded(serviceInfo.access)
            // a "no" value in the service settings hides the service option
            if (serviceInfo.settings?.menuOption?.value != "no") viewState.showLoading()
            else viewState.hideLoading()
        }
        subscribeToEvent(rxBusCommon, ClearRouteEvent::class.java) {
            viewState?.showOrderStatus(orderUseCase.getCostRange().parsePaymentMethod())
        }
        subscribeToEvent(rxBusCommon, ProfileChangedEvent::class.java) { showProfile() }
        subscribeToEvent(rxBusCommon, SettingsChangedEvent::class.java) { loadLoyaltyProgram(); onAppSettingChanged() }
        subscribeToEvent(rxBusCommon, RatingFinishedEvent::class.java) { loadLoyaltyProgram() }
        loadLoyaltyProgram()

        // Each status value goes through PrinonoStatusHandler; errors go to IgnoreErrorHandler.
        subscribe(hitchhikerUseCase.getPrinonoStatus(), PrinonoStatusHandler(this), IgnoreErrorHandler)


        appSettingsUseCase.getRouteState()

        viewState.showClientOptions()
        val items = arrayListOf<MenuItem>()

        // Items are built only when links and images each have at least as many entries as titles;
        // for example, 3 titles, 4 links and 3 images give 3 items, but 2 links give an empty
        // list.
        if (   BuildConfig.menuLinks.size >= BuildConfig.menuTitles.size
            && BuildConfig.menuImages.size >= BuildConfig.menuTitles.size
        ) {
            for (index in 0 until BuildConfig.menuTitles.size) {
                // Each entry goes through toInt, so a non-numeric BuildConfig string throws
                // NumberFormatException here.
                val menuItems = MenuItem(BuildConfig.menuTitles[index].toInt(),
                    BuildConfig.menuImages[index].toInt(),
                    BuildConfig.menuLinks[index].toInt())
                items.add(menuItems)
            }
        }
        viewState.showMenuItems(items)
    }

    /**
     * Runs on every attach, unlike onFirstViewAttach, so each new view gets the profile, service
     * access and app version.
     */
    override fun attachView(view: SlidingMenuView) {
        super.attachView(view)
            // Verified users get the profile and a loyalty load; subscribed but unverified users
            // get only the profile; others get neither.
            if (profileUseCase.isVerified()) {
                showProfile()
                loadLoyaltyProgram()
            } else if (profileUseCase.isSubscribed()) showProfile()
        // The cast needs serviceUseCase to be a PaymentRepositoryImpl at runtime; any other
        // implementation throws ClassCastException.
        onServiceAccessLoaded((serviceUseCase as PaymentRepositoryImpl).serviceCode)
        viewState.showMessage(appSettingsUseCase.getAppVersion())
    }

    private fun onAppSettingChanged() {
        appSettingsUseCase.getRouteState()
        viewState.showClientOptions()
    }

    /**
     * Subscribed users always get the dispatcher hidden. Only verified users reach the when:
     * "service" shows order status, reloads loyalty and hides the dispatcher, "stub" shows it, and
     * null or any other value changes nothing more.
     */
    private fun onServiceAccessLoaded(serviceAccessInfo: String?) {
        if (profileUseCase.isSubscribed()) {
            viewState.hideCallDispatcher()
        }
        if (!profileUseCase.isVerified()) return
        when (serviceAccessInfo) {
            "service" -> {
                viewState.showOrderStatus(orderUseCase.getCostRange().parsePaymentMethod())
                loadLoyaltyProgram()
                viewState.hideCallDispatcher()
            }

            "stub" -> viewState.showCallDispatcher()
        }
    }

    private fun showProfile() {
        profileUseCase.getUser()?.let { viewState.showProfile(it) }
    }

    /**
     * On success the dispatcher is disabled and options are shown only for BASIC or VIP notes. On
     * failure, two API error codes set the view and loyaltyType, and every other error is only
     * logged.
     */
    private fun loadLoyaltyProgram() {
        subscribe(loyaltyProgramUseCase.getLoyaltyProgram(), {
            viewState.setCallDispatcherEnabled(false)
            if (it.note != LoyaltyProgramType.BASIC.lpType && it.note != LoyaltyProgramType.VIP.lpType) {
                viewState.onOptionsHidden()
            } else viewState.onOptionsShown()
            // A null note leaves loyaltyType unchanged.
            it.note?.let { note -> loyaltyType = LoyaltyProgramType.fromLpType(note) }
            if (it.note == LoyaltyProgramType.NONE.lpType) it.code?.let { code -> loyaltyUrl = code }
            viewState.showDriverInfo(it)
        }, {
            Timber.e(it)
            when (it.parseApiError()?.code) {
                -41308 -> {
                    viewState.showCallDispatcher()
                    loyaltyType = LoyaltyProgramType.UNDEFINE
                }
                -60009 -> {
                    viewState.setCallDispatcherEnabled(true)
                    viewState.onOptionsShown()
                    loyaltyType = LoyaltyProgramType.UNREGISTERED
                }
            }
        })
    }

    fun openHistory() {
        router.navigateTo(HistoryScreen())
    }

    fun openPaymentSelection() {
        router.navigateTo(PaymentSelectionScreen())
    }

    fun openProfile() {
        router.navigateTo(ProfileScreen())
    }

    fun openMyAddress() {
        router.navigateTo(MyAddressScreen())
    }

    fun openClientTickets() {
        subscribe(hitchhikerUseCase.getClientTickets(), {
            // With existing tickets, both the filter and orders screens go to router.newChain. With none
            // or on error, only the filter opens.
            if (it.isNotEmpty()) router.newChain(TelronoFilterScreen(), MyOrdersScreen())
            else router.navigateTo(TelronoFilterScreen())
        }) {
            router.navigateTo(TelronoFilterScreen())
        }
    }

    /**
     * A null note becomes UNDEFINE before routing. On error it still routes, using whatever
     * loyaltyType an earlier load left, which may be null.
     */
    fun fetchLoyaltyProgram() {
        subscribe(loyaltyProgramUseCase.getLoyaltyProgram(), {
            loyaltyType = if (it.note == null) LoyaltyProgramType.UNDEFINE else LoyaltyProgramType.fromLpType(it.note!!)
            viewState.showDriverInfo(it)
            routeToLoyaltyScreen()
        })
        {
            Timber.e(it)
            routeToLoyaltyScreen()
        }
    }

    fun openPromoCode() {
        router.navigateTo(PromoCodeScreen())
    }

    fun openSettings() {
        router.navigateTo(SettingsScreen())
    }

    /**
     * NONE and UNDEFINE show loyaltyUrl as a warning if one was stored, while the other known
     * types open their bonuses screens. For example, a VIP note opens BonusesTypeVipScreen, and a
     * NONE note carrying a code shows that code.
     */
    private fun routeToLoyaltyScreen() {
        if (loyaltyType != LoyaltyProgramType.NONE && loyaltyType != LoyaltyProgramType.UNDEFINE) {
            when (loyaltyType) {
                LoyaltyProgramType.UNREGISTERED -> router.navigateTo(BonusesRegistrationScreen())
                LoyaltyProgramType.BASIC -> router.navigateTo(BonusesTypeBasicScreen())
                LoyaltyProgramType.VIP -> router.navigateTo(BonusesTypeVipScreen())
                else -> {}
            }
        } else loyaltyUrl?.let { viewState.showWarning(it) }
    }
    fun openAboutApp() {
        router.navigateTo(AboutAppScreen())
    }

    /**
     * Posts a new ActionEvent on the shared bus for other subscribers; this presenter does not
     * subscribe to it.
     */
    fun postCommonEvent() {
        rxBusCommon.post(ActionEvent())
    }
}
