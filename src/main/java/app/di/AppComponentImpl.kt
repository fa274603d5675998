/*
 * Wires the app together by hand. The Builder takes the Application, and the constructor's
 * property initializers build the database, the data repository, one Cicerone router and one bus,
 * then the repositories over that data repository. The init block then fills a map from screen
 * class to a lambda that sets that screen's presenter and other fields, building a new presenter
 * on each call. The dispatching injector is made from that map on first use, and inject(App) hands
 * it to the application; each activity and fragment injected through it receives the shared
 * dispatcher first, and for activities the navigator holder, before its own fields. Properties
 * initialise in the order written, so the map must stay declared before init.
 */
package app.di

import android.app.Application
import android.content.Context
import app.base.BaseActivity
import app.base.BaseFragment
import app.dao.AppDatabase
import app.dao.ChatNotificationsDao
import app.dao.MyAddressDao
import app.dao.TimeStartWorkStatusInfoDao
import app.data.AddressRepository
import app.data.ChatUserSession
import app.data.ClientPreferences
import app.data.ConfigDataSource
import app.data.DataRepositoryImpl
import app.data.LocationProvider
import app.data.TaxiRepository
import app.mapping.AddressRepository2
import app.mapping.AddressSearchRepository
import app.mapping.AuthRepositoryImpl
import app.mapping.CustomerRepository
import app.mapping.HistoryOrderRepository
import app.mapping.LoyaltyRepository
import app.mapping.OrderInteractor
import app.mapping.OrderRepositoryImpl
import app.mapping.PaymentRepositoryImpl
import app.mapping.PresenterFactory
import app.mapping.PrinonoRepository
import app.mapping.ProfileRepositoryImpl
import app.mapping.PromoCodeRepositoryImpl
import app.mapping.RouteEstimateRepository
import app.mapping.TokenRepository
import app.talsanor.TalsaNorFragment
import app.talsanor.TalsaNorPresenter
import bus.RxBus
import com.gartebex.App
import com.gartebex.data.network.ApiClient
import com.gartebex.services.GarteBexFirebaseMessagingService
import app.servicezone.NoServiceZoneFragment
import app.servicezone.ServiceNotSupportedFragment
import com.gartebex.ui.common.map.mapImplementation.MapImplementationFragment
import com.gartebex.ui.common.map.mapImplementation.MapImplementationPresenter
import com.gartebex.ui.common.serviceNotSupported.ServiceNotSupportedOverlayPresenter
import com.gartebex.ui.common.widgetOrderCheck.WidgetOrderCheckFragment
import com.gartebex.ui.common.widgetOrderCheck.WidgetOrderCheckPresenter
import com.gartebex.ui.main.MainActivity
import com.gartebex.ui.main.MainPresenter
import com.gartebex.ui.main.aboutApp.AboutAppFragment
import com.gartebex.ui.main.aboutApp.AboutAppPresenter
import com.gartebex.ui.main.addressDetails.AddressDetailsEditFragment
import com.gartebex.ui.main.addressDetails.AddressDetailsEditPresenter
import com.gartebex.ui.main.agreement.AgreementFragment
import com.gartebex.ui.main.agreement.AgreementPresenter
import com.gartebex.ui.main.bonuses.qrCodeGenerate.QrCodeGenerateFragment
import com.gartebex.ui.main.bonuses.qrCodeGenerate.QrCodeGeneratePresenter
import com.gartebex.ui.main.bonuses.registration.BonusesRegistrationFragment
import com.gartebex.ui.main.bonuses.registration.BonusesRegistrationPresenter
import com.gartebex.ui.main.bonuses.typeBasic.BonusesTypeBasicFragment
import com.gartebex.ui.main.bonuses.typeBasic.BonusesTypeBasicPresenter
import com.gartebex.ui.main.bonuses.typeVip.bonusHistory.BonusHistoryFragment
import com.gartebex.ui.main.bonuses.typeVip.bonusHistory.BonusHistoryPresenter
import com.gartebex.ui.main.chat.ChatFragment
import com.gartebex.ui.main.chat.ChatPresenter
import com.gartebex.ui.main.confirmRegistration.ConfirmRegistrationFragment
import com.gartebex.ui.main.confirmRegistration.ConfirmRegistrationPresenter
import com.gartebex.ui.main.departureAddressMapScreen.DepartureMapFragment
import com.gartebex.ui.main.departureAddressMapScreen.DepartureMapPresenter
import com.gartebex.ui.main.failScreen.FailScreenFragment
import com.gartebex.ui.main.failScreen.FailScreenPresenter
import com.gartebex.ui.main.login.LoginFragment
import com.gartebex.ui.main.login.LoginPresenter
import com.gartebex.ui.main.myAddresses.MyAddressFragment
import com.gartebex.ui.main.myAddresses.MyAddressPresenter
import com.gartebex.ui.main.myAddresses.details.MyAddressDetailsFragment
import com.gartebex.ui.main.myAddresses.details.MyAddressDetailsPresenter
import com.gartebex.ui.main.oneScreenOrderCreation.OneScreenOrderCreationFragment
import com.gartebex.ui.main.oneScreenOrderCreation.OneScreenOrderCreationPresenter
import com.gartebex.ui.main.orderCompletion.OrderCompletionFragment
import com.gartebex.ui.main.orderCompletion.OrderCompletionPresenter
import com.gartebex.ui.main.orderCreation.OrderCreationMapFragment
import com.gartebex.ui.main.orderCreation.OrderCreationMapPresenter
import com.gartebex.ui.main.orderCreation.destinationAddresses.DestinationAddressesFragment
import com.gartebex.ui.main.orderCreation.destinationAddresses.DestinationAddressesPresenter
import com.gartebex.ui.main.orderOptions.RangeOptionsFragment
import com.gartebex.ui.main.orderOptions.RangeOptionsPresenter
import com.gartebex.ui.main.orderOptions.editOrderComment.EditOrderCommentFragment
import com.gartebex.ui.main.orderOptions.editOrderComment.EditOrderCommentPresenter
import com.gartebex.ui.main.orderOptions.editOrderOptions.EditOrderOptionsFragment
import com.gartebex.ui.main.orderOptions.editOrderOptions.EditOrderOptionsPresenter
import com.gartebex.ui.main.orderProcessing.OrderProcessingFragment
import com.gartebex.ui.main.orderProcessing.OrderProcessingPresenter
import com.gartebex.ui.main.orderProcessing.destinationAddresses.ProcessingDestinationAddressFragment
import com.gartebex.ui.main.orderProcessing.destinationAddresses.ProcessingDestinationAddressPresenter
import com.gartebex.ui.main.orderProlongation.OrderProlongationFragment
import com.gartebex.ui.main.orderProlongation.OrderProlongationPresenter
import com.gartebex.ui.main.orderWaitingScreen.OrderWaitingFragment
import com.gartebex.ui.main.orderWaitingScreen.OrderWaitingPresenter
import com.gartebex.ui.main.ordersList.OrdersListFragment
import com.gartebex.ui.main.ordersList.OrdersListPresenter
import com.gartebex.ui.main.paymentMethods.additionCard.AdditionCardFragment
import com.gartebex.ui.main.paymentMethods.additionCard.AdditionCardPresenter
import com.gartebex.ui.main.paymentMethods.replenishment.ReplenishmentFragment
import com.gartebex.ui.main.paymentMethods.replenishment.ReplenishmentPresenter
import com.gartebex.ui.main.paymentMethods.replenishment.selection.ReplenishmentSelectionFragment
import com.gartebex.ui.main.paymentMethods.replenishment.selection.ReplenishmentSelectionPresenter
import com.gartebex.ui.main.paymentMethods.selection.PaymentSelectionFragment
import com.gartebex.ui.main.paymentMethods.selection.PaymentSelectionPresenter
import com.gartebex.ui.main.profileScreen.ProfileFragment
import com.gartebex.ui.main.profileScreen.ProfilePresenter
import com.gartebex.ui.main.profileScreen.editProfileEmail.EditProfileEmailFragment
import com.gartebex.ui.main.profileScreen.editProfileEmail.EditProfileEmailPresenter
import com.gartebex.ui.main.profileScreen.editProfileName.EditProfileNameFragment
import com.gartebex.ui.main.profileScreen.editProfileName.EditProfileNamePresenter
import com.gartebex.ui.main.promoCode.PromoCodeFragment
import com.gartebex.ui.main.promoCode.PromoCodePresenter
import com.gartebex.ui.main.rating.RatingFragment
import com.gartebex.ui.main.rating.RatingPresenter
import com.gartebex.ui.main.searchOnMapScreen.SearchOnMapFragment
import com.gartebex.ui.main.searchOnMapScreen.SearchOnMapPresenter
import com.gartebex.ui.main.settings.SettingsFragment
import com.gartebex.ui.main.settings.SettingsPresenter
import com.gartebex.ui.main.slidingMenu.SlidingMenuFragment
import com.gartebex.ui.main.slidingMenu.SlidingMenuPresenter
import com.gartebex.ui.main.splash.SplashFragment
import com.gartebex.ui.main.splash.SplashPresenter
import com.gartebex.ui.main.telrono.createTicket.TelronoCreateTicketFragment
import com.gartebex.ui.main.telrono.createTicket.TelronoCreateTicketPresenter
import com.gartebex.ui.main.telrono.editTicket.TelronoEditTicketFragment
import com.gartebex.ui.main.telrono.editTicket.TelronoEditTicketPresenter
import com.gartebex.ui.main.telrono.filterScreen.TelronoFilterFragment
import com.gartebex.ui.main.telrono.filterScreen.TelronoFilterPresenter
import com.gartebex.ui.main.telrono.myOrders.MyOrdersFragment
import com.gartebex.ui.main.telrono.myOrders.MyOrdersPresenter
import com.gartebex.ui.main.testMap.TestMapFragment
import com.gartebex.ui.main.testMap.TestMapPresenter
import com.gartebex.ui.main.geocodingScreen.GeocodingFragment
import com.gartebex.ui.main.geocodingScreen.GeocodingPresenter
import geocoding.GeocodingTabFragment
import com.gartebex.ui.main.bonuses.typeVip.BonusesTypeVipFragment
import com.gartebex.ui.main.bonuses.typeVip.BonusesTypeVipPresenter
import com.gartebex.ui.main.timePicker.TimePickerFragment
import com.gartebex.ui.main.timePicker.TimePickerPresenter
import com.gartebex.ui.main.history.historyDetails.HistoryDetailsFragment
import com.gartebex.ui.main.history.historyDetails.HistoryDetailsPresenter
import com.gartebex.ui.main.history.HistoryFragment
import com.gartebex.ui.main.history.HistoryPresenter
import com.gartebex.ui.main.bonuses.typeVip.bonusInfo.BonusInfoFragment
import com.gartebex.ui.main.bonuses.typeVip.bonusInfo.BonusInfoPresenter
import dagger.android.AndroidInjector
import dagger.android.DaggerApplication_MembersInjector
import dagger.android.DispatchingAndroidInjector
import dagger.android.DispatchingAndroidInjector_Factory
import javax.inject.Provider
import mapconfig.MapConfig
import ru.terrakok.cicerone.Cicerone
import ui.tariff.TariffsPresenter

/**
 * The composition root, in the place of the implementation that Dagger would generate for
 * [AppComponent]: it builds the data layer, the router and the bus once, and injects the
 * application, the activity, every screen (its presenter built with its constructor arguments)
 * and the messaging service.
 */
class AppComponentImpl private constructor(private val application: Application) : AppComponent {

    /**
     * The only way to get a component, since the constructor is private.
     */
    companion object {
        @JvmStatic
        fun builder(): AppComponent.Builder = Builder()
    }

    /**
     * Implements the builder interface; only builder() creates one.
     */
    private class Builder : AppComponent.Builder {
        private var application: Application? = null

        /**
         * Returns this same builder so calls chain; a second call replaces the application.
         */
        override fun setApplication(application: Application): AppComponent.Builder = apply { this.application = application }

        /**
         * Fails with IllegalStateException if setApplication was never called; each build makes a
         * new component with its own database helper, router and bus.
         */
        override fun build(): AppComponent = AppComponentImpl(checkNotNull(application) { "setApplication was not called" })
    }

    /**
     * Always the Application itself, so the presenters that take a Context hold one that lives as
     * long as the process rather than a screen.
     */
    private val context: Context get() = application

    /**
     * Built before dataRepository because the API client's key lambda reads
     * preferences.regKeyClient, and it reads it each time the lambda runs, not once here.
     */
    private val preferences = ClientPreferences(application)
    /**
     * One helper shared by all three DAOs below, so they use the same database; SQLiteOpenHelper
     * does not open the file until a DAO first asks for it.
     */
    private val database = AppDatabase(application)
    /**
     * The one data repository behind every repository and behind the few presenters that take it
     * directly; app.data.AddressRepository here groups the DAOs and is a different class from the
     * app.mapping one used for the addresses field.
     */
    private val dataRepository = DataRepositoryImpl(
        preferences,
        ChatUserSession(application),
        AddressRepository(MyAddressDao(database), TimeStartWorkStatusInfoDao(database), ChatNotificationsDao(database)),
        ConfigDataSource(),
        TaxiRepository(application, ApiClient.create(MapConfig.baseUrl) { preferences.regKeyClient }),
        LocationProvider(application)
    )

    /**
     * Created once; the router below and the navigator holder handed out in factoryFor both come
     * from this instance, so they stay paired.
     */
    private val cicerone = Cicerone.create()
    /**
     * Every presenter gets this same router.
     */
    private val router = cicerone.router
    /**
     * One bus instance shared by every presenter and the messaging service that take one.
     */
    private val rxBus = RxBus()

    // The repositories, built by the factory that names which one implements which interface
    private fun <T> repository(kind: Int): T {
        // The cast is unchecked: the compiler cannot tell whether a kind number yields the type of
        // the property it is assigned to, so each number below must stay matched to its type.
        @Suppress("UNCHECKED_CAST")
        return PresenterFactory(Provider { dataRepository }, kind).get() as T
    }

    /**
     * Each of these fields holds one instance for the component's life, shared by every presenter
     * built later; presenters themselves are built anew on each injection.
     */
    private val estimates: RouteEstimateRepository = repository(0)
    private val tokens: TokenRepository = repository(1)
    /**
     * history is shared by HistoryPresenter, HistoryDetailsPresenter and the geocoding tab
     * fragment, so all three see one instance.
     */
    private val history: HistoryOrderRepository = repository(2)
    private val prinono: PrinonoRepository = repository(3)
    private val loyalty: LoyaltyRepository = repository(4)
    private val favorites: AddressRepository2 = repository(5)
    private val orderDraft: OrderInteractor = repository(6)
    private val orders: OrderRepositoryImpl = repository(7)
    private val profile: ProfileRepositoryImpl = repository(8)
    private val promoCodes: PromoCodeRepositoryImpl = repository(9)
    private val auth: AuthRepositoryImpl = repository(10)
    /**
     * Built directly rather than through the factory; payments also gets the bus.
     */
    private val payments = PaymentRepositoryImpl(dataRepository, rxBus)
    /**
     * Fully qualified because app.data.AddressRepository is imported under the same simple name.
     */
    private val addresses = app.mapping.AddressRepository(dataRepository)
    /**
     * customer is passed to many presenters in several parameter slots, so this one object serves
     * as each of those parameter types.
     */
    private val customer = CustomerRepository(dataRepository, 0)

    /**
     * Screen class to the lambda that fills its fields; declared before init, which writes to it,
     * and read by dispatchingInjector and factoryFor.
     */
    private val injectors = HashMap<Class<*>, (Any) -> Unit>()

    /**
     * Keys by the exact class given as T and wraps the typed lambda in one taking Any; registering
     * the same class again replaces the earlier lambda.
     */
    private inline fun <reified T : Any> register(noinline inject: (T) -> Unit) {
        // The cast holds as long as only instances of T are routed to this key.
        injectors[T::class.java] = { inject(it as T) }
    }

    // Built on first use, after init has registered every injector: the dispatcher copies the map.
    private val dispatchingInjector: DispatchingAndroidInjector<Any> by lazy {
        // Each registered class gets a Provider that makes a fresh factory through factoryFor
        // whenever asked; the second, empty map is for injectors keyed by class name, which this
        // component does not fill.
        DispatchingAndroidInjector_Factory.newInstance<Any>(
            injectors.mapValues { (type, _) -> Provider<AndroidInjector.Factory<*>> { factoryFor(type) } }, emptyMap()
        )
    }

    /**
     * The instance passed to the factory is not used; the injector it returns fills whatever
     * target it is given, using the lambda registered for type.
     */
    private fun factoryFor(type: Class<*>): AndroidInjector.Factory<Any> = AndroidInjector.Factory { instance ->
        AndroidInjector { target ->
            if (target is BaseActivity) {
                // Shared fields go in before the screen's own lambda runs: an activity gets this
                // dispatcher and the navigator holder of the Cicerone whose router the presenters
                // use.
                target.dispatchingAndroidInjector = dispatchingInjector
                target.navigatorHolder = cicerone.navigatorHolder
            }
            // Fragments get only the dispatcher.
            if (target is BaseFragment) target.dispatchingAndroidInjector = dispatchingInjector
            // getValue cannot miss here, because type always comes from the keys of injectors.
            injectors.getValue(type)(target)
        }
    }

    /**
     * Each lambda runs on every injection of its class, so every screen instance gets a new
     * presenter while the repositories, router and bus passed in are the shared ones above.
     */
    init {
        register<MainActivity> { it.presenter = MainPresenter(router, rxBus, payments, customer, profile, tokens, customer, addresses, orderDraft) }
        // The messaging service gets no presenter: it takes the data repository and the bus
        // directly.
        register<GarteBexFirebaseMessagingService> {
            it.generalDataSource = dataRepository
            it.rxBusCommon = rxBus
        }
        register<SplashFragment> { it.presenter = SplashPresenter(router, payments, customer, orders, orderDraft, customer, addresses, tokens, profile, loyalty) }
        register<SlidingMenuFragment> { it.presenter = SlidingMenuPresenter(router, orderDraft, profile, loyalty, customer, payments, prinono, rxBus) }
        register<AgreementFragment> { it.presenter = AgreementPresenter(router) }
        register<LoginFragment> { it.presenter = LoginPresenter(router, auth, profile) }
        register<ConfirmRegistrationFragment> { it.presenter = ConfirmRegistrationPresenter(auth, profile, rxBus, router) }
        register<FailScreenFragment> { it.presenter = FailScreenPresenter(router, customer) }
        register<SettingsFragment> { it.presenter = SettingsPresenter(customer, payments, orderDraft, router) }
        register<AboutAppFragment> { it.presenter = AboutAppPresenter(customer, router) }
        register<ProfileFragment> { it.presenter = ProfilePresenter(router, rxBus, orders, payments, customer, profile) }
        register<EditProfileNameFragment> { it.presenter = EditProfileNamePresenter(router, rxBus, profile) }
        register<EditProfileEmailFragment> { it.presenter = EditProfileEmailPresenter(router, rxBus, profile) }
        register<PromoCodeFragment> { it.presenter = PromoCodePresenter(promoCodes, loyalty, customer, router) }
        register<DepartureMapFragment> { it.presenter = DepartureMapPresenter(addresses, payments, customer, router, rxBus, estimates, profile, orderDraft, customer, orders, favorites) }
        // Two presenters for this screen: the tariff presenter is a separate new object over the
        // same estimates repository.
        register<OneScreenOrderCreationFragment> {
            it.presenter = OneScreenOrderCreationPresenter(rxBus, orderDraft, customer, profile, loyalty, customer, router, payments, addresses, estimates, orders, customer, favorites)
            it.tariffPresenter = TariffsPresenter(estimates)
        }
        // Same pairing as the one-screen creation screen, with its own TariffsPresenter instance.
        register<OrderCreationMapFragment> {
            it.presenter = OrderCreationMapPresenter(rxBus, orderDraft, customer, profile, loyalty, customer, router, payments, addresses, favorites)
            it.tariffPresenter = TariffsPresenter(estimates)
        }
        register<MapImplementationFragment> { it.presenter = MapImplementationPresenter(favorites, payments, addresses, rxBus, router) }
        register<DestinationAddressesFragment> { it.presenter = DestinationAddressesPresenter(orderDraft, payments, router) }
        register<AddressDetailsEditFragment> { it.presenter = AddressDetailsEditPresenter(router, rxBus, profile, orderDraft, favorites, orders) }
        register<SearchOnMapFragment> { it.presenter = SearchOnMapPresenter(router, payments, addresses, orderDraft, orders, rxBus, favorites) }
        register<RangeOptionsFragment> { it.presenter = RangeOptionsPresenter(router, orderDraft, payments) }
        register<EditOrderCommentFragment> { it.presenter = EditOrderCommentPresenter(router, rxBus, orderDraft, orders) }
        register<EditOrderOptionsFragment> { it.presenter = EditOrderOptionsPresenter(router, rxBus, orders, payments) }
        // Takes the data repository itself rather than one of the repositories built over it.
        register<WidgetOrderCheckFragment> { it.presenter = WidgetOrderCheckPresenter(dataRepository) }
        register<TalsaNorFragment> { it.presenter = TalsaNorPresenter(loyalty, orderDraft, rxBus, router) }
        register<OrdersListFragment> { it.presenter = OrdersListPresenter(orders, customer, router) }
        // customer fills five parameter slots, and context is the Application from the getter
        // above.
        register<OrderProcessingFragment> { it.presenter = OrderProcessingPresenter(context, rxBus, router, payments, customer, customer, customer, customer, customer, orders, orderDraft, addresses, favorites) }
        register<ProcessingDestinationAddressFragment> { it.presenter = ProcessingDestinationAddressPresenter(orders, router) }
        register<OrderWaitingFragment> { it.presenter = OrderWaitingPresenter(router, rxBus, orders) }
        register<OrderProlongationFragment> { it.presenter = OrderProlongationPresenter(router, rxBus, orders) }
        register<ChatFragment> { it.presenter = ChatPresenter(orders, router) }
        register<OrderCompletionFragment> { it.presenter = OrderCompletionPresenter(router, orders, orderDraft, payments, customer, rxBus) }
        register<RatingFragment> { it.presenter = RatingPresenter(router, orders, customer, rxBus) }
        register<MyAddressFragment> { it.presenter = MyAddressPresenter(router, favorites, addresses, orderDraft, payments) }
        register<MyAddressDetailsFragment> { it.presenter = MyAddressDetailsPresenter(router, favorites) }
        register<PaymentSelectionFragment> { it.presenter = PaymentSelectionPresenter(router, rxBus, payments, orderDraft, customer, orders) }
        register<AdditionCardFragment> { it.presenter = AdditionCardPresenter(router) }
        // Besides its presenter the fragment gets payments as serviceUseCase, so two objects feed
        // this screen.
        register<ReplenishmentSelectionFragment> {
            it.presenter = ReplenishmentSelectionPresenter(router, customer)
            it.serviceUseCase = payments
        }
        // Like the order check widget, this presenter reads the data repository directly.
        register<ReplenishmentFragment> { it.presenter = ReplenishmentPresenter(router, dataRepository) }
        // The bonus screens all receive the one loyalty repository.
        register<BonusesRegistrationFragment> { it.presenter = BonusesRegistrationPresenter(router, loyalty) }
        register<BonusesTypeBasicFragment> { it.presenter = BonusesTypeBasicPresenter(router, loyalty) }
        register<BonusHistoryFragment> { it.presenter = BonusHistoryPresenter(loyalty, router) }
        register<QrCodeGenerateFragment> { it.presenter = QrCodeGeneratePresenter(router) }
        // The three Telrono ticket screens take the same router, prinono and payments.
        register<TelronoCreateTicketFragment> { it.presenter = TelronoCreateTicketPresenter(router, prinono, payments) }
        register<TelronoEditTicketFragment> { it.presenter = TelronoEditTicketPresenter(router, prinono, payments) }
        register<TelronoFilterFragment> { it.presenter = TelronoFilterPresenter(router, prinono, payments) }
        register<GeocodingFragment> { it.presenter = GeocodingPresenter(router, payments, profile, customer, orderDraft, orders, rxBus, addresses, AddressSearchRepository(dataRepository)) } // a search pipeline per screen: the presenter disposes it with the screen
        // No presenter: the tab fragment gets the history and favorites repositories as fields.
        register<GeocodingTabFragment> {
            it.historyUseCase = history
            it.myAddressesUseCase = favorites
        }
        register<TimePickerFragment> { it.presenter = TimePickerPresenter(orderDraft, router) }
        register<BonusesTypeVipFragment> { it.presenter = BonusesTypeVipPresenter(loyalty, router) }
        register<HistoryDetailsFragment> { it.presenter = HistoryDetailsPresenter(router, rxBus, payments, orderDraft, history, addresses, orders, customer, customer) }
        register<HistoryFragment> { it.presenter = HistoryPresenter(router, history) }
        register<BonusInfoFragment> { it.presenter = BonusInfoPresenter(router) }
        // Like OrderProcessingPresenter, it receives the application as its Context.
        register<MyOrdersFragment> { it.presenter = MyOrdersPresenter(router, context, prinono, payments) }
        // Built with no arguments, so it uses none of the shared objects.
        register<TestMapFragment> { it.presenter = TestMapPresenter() }
        // Both overlay fragments get the same presenter class, each injection a new instance with
        // only the router.
        register<NoServiceZoneFragment> { it.presenter = ServiceNotSupportedOverlayPresenter(router) }
        register<ServiceNotSupportedFragment> { it.presenter = ServiceNotSupportedOverlayPresenter(router) }
    }

    /**
     * Expects the component to be fully built: touching dispatchingInjector here creates it from
     * the map that init filled.
     */
    override fun inject(instance: App) {
        // The same preferences object the data repository was built with.
        instance.preferences = preferences
        // Stores the dispatcher as the application's injector, which is how later activities and
        // fragments reach the lambdas registered above.
        DaggerApplication_MembersInjector.injectAndroidInjector(instance, dispatchingInjector)
    }
}
