/*
 * Connects the domain layer to stored preferences, an in-memory session object, a local database,
 * the server and device location. Preference and session values are read and written synchronously
 * on the caller's thread. Many of them come in pairs where one method writes a field and another
 * reads it back under a different name, such as setOnline with hasPendingOrder and
 * setSelectedIndex with getRetryCount. Local database writes are wrapped in
 * Completable.fromAction, so nothing runs until subscription, while server calls return the
 * delegate's Single or Completable unchanged. Members outside the interfaces map saved address
 * rows into two shapes and keep a session-only notifications flag.
 */
package app.data

import android.location.Location
import app.booking.model.AddressDetails
import app.booking.model.AddressDto
import app.booking.model.Availability
import app.booking.model.Badge
import app.booking.model.Bonus
import app.booking.model.Bonuses
import app.booking.model.CardNetworkModel
import app.booking.model.ChatPath
import app.booking.model.ClientAddressNetworkModel
import app.booking.model.ClientRefNetworkModel
import app.booking.model.CommentRequest
import app.model2.Country
import app.booking.model.CreateOrderParams
import app.booking.model.DriverLocation
import app.booking.model.DriverShortTicket
import app.booking.model.DriverTicket
import app.booking.model.Estimation
import app.booking.model.EditPaymentMethodRequest
import app.booking.model.HistoryResponse
import app.booking.model.HitchHikerNetworkModel
import app.booking.model.KeyedId
import app.booking.model.LoyaltyProgram
import app.booking.model.NearestDriversParams
import app.booking.model.NewOrderRequest
import app.booking.model.OptionIdsRequest
import app.booking.model.Order
import app.booking.model.EstimationParams
import app.booking.model.OrderInfo
import app.booking.model.OrderReceipt
import app.booking.model.OrderStatus
import app.booking.model.OrderSummary
import app.booking.model.PaymentInfoRequest
import app.booking.model.PickupPoint
import app.booking.model.PromoCodeRequest
import app.booking.model.ServiceInfo
import app.model2.CardAddition
import app.booking.model.TicketDetails
import app.booking.model.SiteKeyInfo
import app.booking.model.TariffInfo
import app.booking.model.TimeValue
import app.config.BuildConfig
import app.entity.SavedAddress
import app.data.mapper.ApiModels
import app.data.mapper.toAddress
import app.domain.AppState
import app.domain.LocationSource
import app.location.LocationFix
import app.model.SavedLabel
import app.model2.Address2
import app.model2.Amount
import app.model2.AppInfo
import app.model2.ClientAddress
import app.model2.ClientInfo
import app.model2.FlagValue
import app.model2.OptionItem
import app.model2.OrderTime
import app.model2.QuestionWithSuggestions
import app.model2.RequestDriversTicketsParams
import app.model2.VisibleRectangle
import app.model2.Feedback as AppFeedback
import com.freshchat.consumer.sdk.exception.MethodNotAllowedException
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Flowable
import io.reactivex.rxjava3.core.Single
import java.math.BigDecimal
import java.util.TimeZone
import java.util.concurrent.atomic.AtomicReference

/**
 * Implements AppState and LocationSource by forwarding every call to one of its
 * constructor sources. It keeps no state of its own, so persistence, threading and caching are
 * whatever the delegate does. All location calls go to locationDataSource.
 */
class DataRepositoryImpl(
    private val preferencesDataSourceImpl: ClientPreferences,
    private val appStateDataSourceImpl: ChatUserSession,
    private val databaseDataSourceImpl: AddressRepository,
    private val configDataSourceImpl: ConfigDataSource,
    private val remoteDataSourceImpl: TaxiRepository,
    private val locationDataSource: LocationSource
): AppState, LocationSource {

    /**
     * Completable.fromAction defers the repository call until someone subscribes and runs it on
     * the subscribing thread. An exception thrown inside reaches the subscriber as onError rather
     * than the caller; the other database writes below behave the same way.
     */
    override fun deleteMyAddress(id: Long): Completable =
        Completable.fromAction { databaseDataSourceImpl.deleteMyAddress(id) }

    /**
     * Deferred like deleteMyAddress; it takes no id and passes none to the repository.
     */
    override fun clearTimeStartWorkStatus(): Completable =
        Completable.fromAction { databaseDataSourceImpl.clearTimeStartWorkStatuses() }

    /**
     * Built from literals on each call rather than read from the installed package, so it changes
     * only when this line does.
     */
    override fun getAppVersion(): AppInfo = AppInfo("3.16.5", 3515)

    /**
     * Each call converts BuildConfig.availableLanguages with toList, so the caller gets a List
     * rather than the config value itself.
     */
    override fun getAvailableLanguages(): List<String> = BuildConfig.availableLanguages.toList()

    /**
     * True once setSecretKey has stored a non-empty key in regKeyClient, the same field
     * getAccessToken returns; an empty string counts as no token.
     */
    override fun hasAccessToken(): Boolean = preferencesDataSourceImpl.regKeyClient.isNotEmpty()

    /**
     * Deferred insert of the Room entity; what happens on a clash with an existing id is up to the
     * repository.
     */
    override fun saveMyAddress(myAddressRoomModel: SavedAddress): Completable =
        Completable.fromAction { databaseDataSourceImpl.saveMyAddress(myAddressRoomModel) }

    /**
     * Only orderId is set, so the other fields of ChatNotification keep their defaults.
     * How a duplicate orderId is handled is up to the DAO's insert.
     */
    override fun saveChatNotification(orderId: Long): Completable =
        Completable.fromAction { databaseDataSourceImpl.addChatNotification(orderId) }

    /**
     * Touches only the local database source; no server request is made.
     */
    override fun deleteAllMyAddresses(): Completable =
        Completable.fromAction { databaseDataSourceImpl.clearMyAddresses() }

    /**
     * Removes the local notification row; removeChatNotification, by contrast, calls the server's
     * deleteHistoryOrder.
     */
    override fun deleteChatNotificationByOrderId(orderId: Long): Completable =
        Completable.fromAction { databaseDataSourceImpl.deleteChatNotification(orderId) }

    override fun deletePrinonoOrder(id: Long): Completable = remoteDataSourceImpl.deletePrinonoOrder(id)

    /**
     * Reads the range that setCurrentState writes.
     */
    override fun getWorkTimeRange(): OrderTime = appStateDataSourceImpl.workTimeRange

    /**
     * Stores the token locally only. updateFcmToken sends a token to the server, and
     * setFcmTokenStatus records whatever send outcome its caller passes in.
     */
    override fun setFcmToken(fcmToken: String) = preferencesDataSourceImpl.setFcmToken(fcmToken)

    override fun deletePrinonoHistoryOrder(id: Long): Completable = remoteDataSourceImpl.deletePrinonoHistoryOrder(id)

    /**
     * A null id is passed to the server unchanged; paging by id and limit is left to the remote
     * source.
     */
    override fun getOrderHistory(id: Long?, limit: Int): Single<List<OrderStatus>> = remoteDataSourceImpl.getOrderHistory(id, limit)

    override fun setActivateMyLocation(flag: Boolean) { preferencesDataSourceImpl.isActivateMyLocation = flag }

    override fun getPaymentOptions(): Single<List<ApiModels.PaymentMethod>> = remoteDataSourceImpl.getPaymentMethods()

    override fun setFixAmount(id: Long, fixAmount: BigDecimal): Completable = remoteDataSourceImpl.setFixedPrice(id, fixAmount)

    override fun getPersonalAccount(): Single<ApiModels.PersonalAccount> = remoteDataSourceImpl.getPersonalAccount()

    override fun setDemoAccount(flag: Boolean) { preferencesDataSourceImpl.isDemoAccount = flag }

    override fun editPrinonoOrder(id: Long, params: NewOrderRequest): Completable = remoteDataSourceImpl.editPrinonoOrder(id, params)

    override fun getMapLocations(mapRectangle: VisibleRectangle): Single<List<PickupPoint>> = remoteDataSourceImpl.getPickupPoints(mapRectangle)

    override fun setDoNotCallMe(flag: Boolean) { preferencesDataSourceImpl.isDoNotCallMe = flag }

    override fun editOrderComments(id: Long, paramsCommentsNetworkModel: CommentRequest): Single<Boolean> = remoteDataSourceImpl.editOrderComments(id, paramsCommentsNetworkModel)

    /**
     * Returns the AtomicReference holder rather than its value, so callers read it with get() when
     * they need it, and a set() on it changes what every other holder of that object sees.
     */
    override fun getPendingRequest(): AtomicReference<String> = appStateDataSourceImpl.nameRef

    override fun setDoNotSendSmsMe(flag: Boolean) { preferencesDataSourceImpl.isDoNotSendSmsMe = flag }

    override fun editOrderOptions(id: Long, params: OptionIdsRequest): Single<Boolean> = remoteDataSourceImpl.editOrderOptions(id, params)

    override fun getReferralCode(): String? = preferencesDataSourceImpl.referralCode

    override fun setFcmTokenStatus(isSuccess: Boolean) { preferencesDataSourceImpl.isFcmTokenStatus = isSuccess }

    override fun editPaymentMethod(id: Long, editPaymentMethod: EditPaymentMethodRequest): Single<Boolean> = remoteDataSourceImpl.editPaymentMethod(id, editPaymentMethod)

    override fun getOrderComment(): String? = appStateDataSourceImpl.orderComment

    override fun setFirstAppStart(flag: Boolean) { preferencesDataSourceImpl.isFirstAppStart = flag }

    override fun editSubmissionDetails(id: Long, params: AddressDetails): Single<Boolean> = remoteDataSourceImpl.editSubmissionDetails(id, params)

    /**
     * Same holder pattern as getPendingRequest, here holding a ServiceInfo.
     */
    override fun getSelectedAddress(): AtomicReference<ServiceInfo> = appStateDataSourceImpl.profileRef

    /**
     * Read back by hasPendingOrder; setNotificationsSupporting also writes this flag.
     */
    override fun setOnline(flag: Boolean) { appStateDataSourceImpl.online = flag }

    override fun getAddressByGeocode() : Single<List<AddressDto>> = remoteDataSourceImpl.getAddressByGeocode()

    /**
     * Preferences keep two payment slots. selectedPaymentMethod is written by
     * setSelectedPaymentMethod, and selectedPaymentMethodByUser, returned by
     * getDefaultPaymentMethod, is written by setSelectedPaymentMethodOption.
     */
    override fun getSelectedPaymentMethod(): SavedLabel = preferencesDataSourceImpl.selectedPaymentMethod

    /**
     * The out projection accepts maps whose value type is any subtype of List<OptionItem>;
     * getTimeSlots reads the same session field back.
     */
    override fun setTimeSlotsByOrderId(map: Map<Long, out List<OptionItem>>) { appStateDataSourceImpl.timeSlotsByDay = map }

    /**
     * Returns a plain List rather than a Single, so the remote source's reverse geocoding runs on
     * whatever thread calls this.
     */
    override fun getAddressesByLocation(location: Location, limit: Int): List<Address2> = remoteDataSourceImpl.reverseGeocode(location, limit)

    override fun getDefaultPaymentMethod(): SavedLabel = preferencesDataSourceImpl.selectedPaymentMethodByUser

    /**
     * Writes workStatus, which getRetryCount reads back; passing null clears it.
     */
    override fun setSelectedIndex(status: Int?) { appStateDataSourceImpl.workStatus = status }

    override fun getServerTime(): Single<String> = remoteDataSourceImpl.getServerTime()

    /**
     * Writes the workTimeRange that getWorkTimeRange returns.
     */
    override fun setCurrentState(orderTime: OrderTime) { appStateDataSourceImpl.workTimeRange = orderTime }

    override fun getPriceQuote(params: PaymentInfoRequest): Single<ServiceInfo> = remoteDataSourceImpl.getService(params)

    /**
     * Writes regIdClient, the value that getBalanceFlag returns.
     */
    override fun setSelectedId(id: Long) { preferencesDataSourceImpl.regIdClient = id }

    override fun getBonuses(id: Long?): Single<Bonuses> = remoteDataSourceImpl.getBonuses(id)

    /**
     * Emits the server's short order list from getShortOrders; no local data is read.
     */
    override fun getRecentAddresses(): Single<List<OrderStatus>> = remoteDataSourceImpl.getShortOrders()

    /**
     * addMinutes goes to the server unchanged, and the Boolean is the server's answer.
     */
    override fun updateOrderForProlongation(orderId: Long, addMinutes: Int): Single<Boolean> = remoteDataSourceImpl.setProlongation(orderId, addMinutes)

    /**
     * Reads ids from the local repository's getChatNotificationIds for id; no server call is made.
     */
    override fun getOrderAddressIds(id: Long): Single<List<Long>> = databaseDataSourceImpl.getChatNotificationIds(id)

    override fun getLastSyncTime(): Long = appStateDataSourceImpl.lastSyncTime

    override fun setReferralCode(code: String?) { preferencesDataSourceImpl.referralCode = code }

    override fun getChatPath(id: Long): Single<ChatPath> = remoteDataSourceImpl.getChatPath(id)

    /**
     * Built by the session's buildTimeLimit on each call rather than read from a field; a null
     * result is passed on to the caller.
     */
    override fun getTimeLimit(): TimeValue? = appStateDataSourceImpl.buildTimeLimit()

    override fun setOrderComment(text: String?) { appStateDataSourceImpl.orderComment = text }

    override fun getClientInfo(): ClientInfo  = preferencesDataSourceImpl.clientInfo

    override fun getLastUpdateTime(): Long = appStateDataSourceImpl.lastUpdateTime

    override fun setSecretKey(secretKey: String) { preferencesDataSourceImpl.regKeyClient = secretKey }

    override fun getCurrentLanguage(): String = preferencesDataSourceImpl.languageAcronym

    /**
     * Emits whatever the local repository's getStartTime query returns for id; no server request
     * is made.
     */
    override fun countOrders(id: Long): Single<Long> = databaseDataSourceImpl.getStartTime(id)

    override fun setSelectedIso(selectedIso: String?) = preferencesDataSourceImpl.setCountries(selectedIso)

    /**
     * Single.just captures the tariffs when getTariffs is called, not when subscribed, so a Single
     * held for later still emits the list from that moment. Null tariffs become an empty list.
     */
    override fun getTariffs(): Single<List<TariffInfo>> = Single.just(appStateDataSourceImpl.getSessionInfo().tariffs ?: emptyList())

    override fun getBalance(): BigDecimal? = appStateDataSourceImpl.balance

    override fun setLanguageAcronym(languageAcronym: String) { preferencesDataSourceImpl.languageAcronym = languageAcronym }

    override fun getDestinationAddress(): String? = appStateDataSourceImpl.destinationAddress

    /**
     * Returns the online flag that setOnline and setNotificationsSupporting write.
     */
    override fun hasPendingOrder(): Boolean = appStateDataSourceImpl.online

    override fun setSelectedPaymentMethod(selectedPaymentMethod: SavedLabel) { preferencesDataSourceImpl.selectedPaymentMethod = selectedPaymentMethod }

    /**
     * Returns regIdClient, the id stored by setSelectedId; the money balance is a separate session
     * value read by getBalance.
     */
    override fun getBalanceFlag(): Long  = preferencesDataSourceImpl.regIdClient

    /**
     * Reads the session's paid flag, written by setPaid.
     */
    override fun isOnboardingDone(): Boolean = appStateDataSourceImpl.paid

    override fun setSelectedPaymentMethodOption(selectedPaymentMethod: SavedLabel) { preferencesDataSourceImpl.selectedPaymentMethodByUser = selectedPaymentMethod }

    /**
     * The pickup and destination strings live only in the session and are written by
     * setPickupAddress and setDestinationAddress.
     */
    override fun getPickupAddress(): String? = appStateDataSourceImpl.pickupAddress

    /**
     * Reads the session's confirmed flag, written by setConfirmed.
     */
    override fun hasAcceptedInvite(): Boolean = appStateDataSourceImpl.confirmed

    override fun setTimeZone(zone: TimeZone) {
        // The time zone is not stored.
    }

    override fun getCountryList(): Single<List<Country>> = remoteDataSourceImpl.getCountries()

    override fun isFcmTokenStatus(): Boolean = preferencesDataSourceImpl.isFcmTokenStatus

    override fun setLastSyncTime(time: Long) { appStateDataSourceImpl.lastSyncTime = time }

    /**
     * A synchronous call into the remote source, run on the caller's thread.
     */
    override fun getPointToMapsText(): String = remoteDataSourceImpl.getPointToMapsText()

    override fun isFirstAppStart(): Boolean   = preferencesDataSourceImpl.isFirstAppStart

    override fun setTimeLimit(timeLimit: TimeValue) = appStateDataSourceImpl.setTimeLimit(timeLimit)

    override fun getSessionInfo(): ServiceInfo = appStateDataSourceImpl.getSessionInfo()

    /**
     * The Boolean comes from the server's isOkStatusWait check for id.
     */
    override fun isCartEmpty(id: Long): Single<Boolean> = remoteDataSourceImpl.isOkStatusWait(id)

    override fun setLastUpdateTime(time: Long) { appStateDataSourceImpl.lastUpdateTime = time }

    override fun getCurrentAddress(): ClientAddress? = appStateDataSourceImpl.currentAddress

    /**
     * Reads the session's active flag, written by setActive.
     */
    override fun isLoggedIn(): Boolean = appStateDataSourceImpl.active

    /**
     * Stored in the session, where getBalance reads it.
     */
    override fun setBalance(balance: BigDecimal) { appStateDataSourceImpl.balance = balance }

    override fun observeLocationEvents(): Flowable<LocationFix>  = locationDataSource.observeLocationEvents()

    /**
     * Reads favoriteAddresses, a different session list from the addresses list that getAddresses
     * returns.
     */
    override fun getAddressesFromStorage(): MutableList<ClientAddress> = appStateDataSourceImpl.favoriteAddresses

    override fun setDestinationAddress(address: String) { appStateDataSourceImpl.destinationAddress = address }

    /**
     * May be null; getDefaultLocation supplies a fixed point to use instead.
     */
    override fun getLastLocation(): Location? = locationDataSource.getLastLocation()

    override fun getDriversTickets(requestDriversTicketsParams: RequestDriversTicketsParams): Single<List<DriverShortTicket>> = remoteDataSourceImpl.getDriverShortTickets(requestDriversTicketsParams)

    /**
     * A fixed false; no stored setting is consulted.
     */
    override fun isNavigationEnabled(): Boolean = false

    @Throws(MethodNotAllowedException::class)
    override fun setPhoneNumber(phone: String) = appStateDataSourceImpl.updateContactName(phone)

    override fun isGpsEnabled(): Boolean = locationDataSource.isGpsEnabled()

    /**
     * Both ids are passed to getDriverTicket in the same order.
     */
    override fun getTicketDetails(id: Long, id2: Long): Single<DriverTicket> = remoteDataSourceImpl.getDriverTicket(id, id2)

    /**
     * A fixed false, like isNavigationEnabled.
     */
    override fun isNotificationsMuted(): Boolean = false

    /**
     * Sends the address list to the server as the route of order id; nothing is stored locally.
     */
    override fun saveAddresses(id: Long, addresses: List<ClientAddress>): Completable = remoteDataSourceImpl.updateRoute(id, addresses)

    override fun hasLocationPermissions(): Boolean = locationDataSource.hasLocationPermissions()

    override fun getOrderDetails(params: EstimationParams): Single<Estimation> = remoteDataSourceImpl.getEstimations(params)

    /**
     * Subscribing runs the remote payForDebt request for id.
     */
    override fun deleteCartItem(id: Long): Completable = remoteDataSourceImpl.payForDebt(id)

    override fun getStartTimeMillis(): Long = appStateDataSourceImpl.startTimeMillis

    override fun getClientPhoneNumber(): String? = preferencesDataSourceImpl.regPhoneClient

    /**
     * Passes id, token and type to the server's recaptcha confirmation.
     */
    override fun confirmToken(id: Long, token: String, type: String): Completable = remoteDataSourceImpl.confirmRecaptcha(id, token, type)

    /**
     * When the source is LocationProvider, a start while a tracker is running is ignored.
     * stopTracking clears the tracker so that a later start builds a fresh one.
     */
    override fun startTracking() = locationDataSource.startTracking()

    override fun getPromotions(count: Int): Single<List<QuestionWithSuggestions>> = remoteDataSourceImpl.getFeedbackSuggestions(count)

    /**
     * Sends the SMS code for registration id; the KeyedId is what the server returns.
     */
    override fun verifySmsCode(id: Long, codeFromSms: String): Single<KeyedId> = remoteDataSourceImpl.confirmRegistration(id, codeFromSms)

    override fun getOrderId(): Long = preferencesDataSourceImpl.orderId

    /**
     * Emits the server's first-screen FlagValue.
     */
    override fun getOffers(): Single<FlagValue> = remoteDataSourceImpl.getFirstScreen()

    /**
     * Registers the code with the server's loyalty program; the locally stored referral code,
     * written by setReferralCode, is left unchanged.
     */
    override fun applyReferralCode(referralCode: String): Completable = remoteDataSourceImpl.registerLoyaltyProgram(referralCode)

    override fun getDefaultLocation(): Location = locationDataSource.getDefaultLocation()

    override fun getChatMessages(id: Long?, limit: Int?): Single<List<TicketDetails>> = remoteDataSourceImpl.getHistoryTickets(id, limit)

    /**
     * confirmationType and the optional value pass through to the phone registration request, and
     * SiteKeyInfo is the server's reply.
     */
    override fun submitReply(clientPhoneNumber: String, confirmationType: String, value: String?): Single<SiteKeyInfo> = remoteDataSourceImpl.submitRegistrationPhone(clientPhoneNumber, confirmationType, value)

    override fun stopTracking() = locationDataSource.stopTracking()

    override fun searchAddresses(pattern: String, id: Long?, limit: Int): Single<ArrayList<HitchHikerNetworkModel>> = remoteDataSourceImpl.searchPrinonoAddresses(pattern, id, limit)

    /**
     * Calls the server's resubmitRegistration with id and confirmationType.
     */
    override fun confirmPayment(id: Long, confirmationType: String): Completable = remoteDataSourceImpl.resubmitRegistration(id, confirmationType)

    /**
     * Returns the token stored by setFcmToken, or null when none is stored.
     */
    override fun getDeviceToken(): String? = preferencesDataSourceImpl.fcmToken

    /**
     * Emits Availability from the server's getPrinonoStatus; the Country list comes from
     * getCountryList.
     */
    override fun getCountries(): Single<Availability> = remoteDataSourceImpl.getPrinonoStatus()

    /**
     * Same remote cancelOrder call as cancelOrderById.
     */
    override fun cancelOrder(id: Long): Completable = remoteDataSourceImpl.cancelOrder(id)

    /** Asks the server to call the order's driver. */
    fun requestDriverCall(id: Long): Completable = remoteDataSourceImpl.requestDriverCall(id)

    /**
     * The same regKeyClient field that hasAccessToken tests and setSecretKey writes.
     */
    override fun getAccessToken(): String = preferencesDataSourceImpl.regKeyClient

    override fun isActivateMyLocation(): Boolean   = preferencesDataSourceImpl.isActivateMyLocation

    /**
     * Delegates entirely to the session's reset; preference values go through clearAccessToken,
     * which calls the preferences' own reset.
     */
    override fun resetAppState() = appStateDataSourceImpl.reset()

    override fun getLocationRef(): AtomicReference<Location> = appStateDataSourceImpl.locationRef

    override fun isDemoAccount(): Boolean = preferencesDataSourceImpl.isDemoAccount

    override fun activatePromoCode(promoValueNetworkModel: PromoCodeRequest): Single<Amount> = remoteDataSourceImpl.activatePromoCode(promoValueNetworkModel)

    override fun isDoNotCallMe(): Boolean  = preferencesDataSourceImpl.isDoNotCallMe

    override fun searchLocations(searchLine: String): Single<List<AddressDto>> = remoteDataSourceImpl.searchAddresses(searchLine)

    override fun isDoNotSendSmsMe(): Boolean  = preferencesDataSourceImpl.isDoNotSendSmsMe

    /**
     * The feedback type is app.model2.Feedback, imported under the name AppFeedback.
     */
    override fun submitFeedback(id: Long, feedback: AppFeedback): Completable = remoteDataSourceImpl.sendFeedback(id, feedback)

    /**
     * Emits CardAddition from the server's addCreditCard.
     */
    override fun getCitiesList(): Single<CardAddition> = remoteDataSourceImpl.addCreditCard()

    /**
     * Emits HistoryResponse from the server's getLines for id.
     */
    override fun getOrderStatus(id: Long): Single<HistoryResponse> = remoteDataSourceImpl.getLines(id)

    /**
     * Same remote deleteCard call as deleteCard below.
     */
    override fun removeOrder(id: Long): Completable = remoteDataSourceImpl.deleteCard(id)

    /**
     * Calls the same sendFcmToken as updateFcmToken, sending phoneNumber as the value.
     */
    override fun sendPhoneNumber(phoneNumber: String): Completable = remoteDataSourceImpl.sendFcmToken(phoneNumber)

    override fun getTermsAndConditions(): Single<LoyaltyProgram> = remoteDataSourceImpl.getLoyaltyProgram()

    override fun updateFcmToken(fcmToken: String): Completable = remoteDataSourceImpl.sendFcmToken(fcmToken)

    override fun cancelOrderById(id: Long): Completable = remoteDataSourceImpl.cancelOrder(id)

    /**
     * Emits the Badge list from the server's getLoyaltyProgramByDay.
     */
    override fun getFavouriteAddresses(): Single<ArrayList<Badge>> = remoteDataSourceImpl.getLoyaltyProgramByDay()

    override fun setPaid(flag: Boolean) { appStateDataSourceImpl.paid = flag }

    /**
     * Unlike the other database writes here, this is not wrapped in Completable.fromAction; its
     * result is whatever the repository's clearChatNotifications returns.
     */
    override fun clearCartCache()  = databaseDataSourceImpl.clearChatNotifications()

    /**
     * Emits the Bonus list from getLoyaltyTransactions; a null id is passed on unchanged.
     */
    override fun getAddressById(id: Long?): Single<ArrayList<Bonus>> = remoteDataSourceImpl.getLoyaltyTransactions(id)

    override fun setConfirmed(flag: Boolean) { appStateDataSourceImpl.confirmed = flag }

    /**
     * Delegates to the preferences' reset as a whole, not to regKeyClient alone.
     */
    override fun clearAccessToken() = preferencesDataSourceImpl.reset()

    /**
     * Returns the raw Room rows; getMyAddresses maps the same query into display models.
     */
    override fun getAddressesFromCache(): Single<List<SavedAddress>> = databaseDataSourceImpl.getMyAddresses()

    override fun setActive(flag: Boolean) { appStateDataSourceImpl.active = flag }

    /**
     * Clears only the selected payment methods in preferences; the session object is not touched.
     */
    override fun clearUserSession() = preferencesDataSourceImpl.clearSelectedPaymentMethods()

    /**
     * Same remote call as getNearestDrivers.
     */
    override fun getDeliveryOptions(params: NearestDriversParams): Single<List<DriverLocation>> = remoteDataSourceImpl.getNearestDrivers(params)

    override fun saveClientInfo(clientInfo: ClientInfo) { preferencesDataSourceImpl.clientInfo = clientInfo }

    /**
     * Emits ClientRefNetworkModel from the server's createPrinonoOrder with params.
     */
    override fun getOrderTracking(params: NewOrderRequest): Single<ClientRefNetworkModel> = remoteDataSourceImpl.createPrinonoOrder(params)

    override fun getTimeSlots(): Map<Long, List<OptionItem>> = appStateDataSourceImpl.timeSlotsByDay

    /**
     * Stores regPhoneClient, which getClientPhoneNumber, requestDispatcherCall and refreshSession
     * read.
     */
    override fun savePhoneNumber(phoneNumber: String) = preferencesDataSourceImpl.setRegPhoneClient(phoneNumber)

    /**
     * Same remote createOrder call as createOrder below.
     */
    override fun getRouteInfo(params: CreateOrderParams): Single<Order> = remoteDataSourceImpl.createOrder(params)

    override fun getClientAddresses(): Single<List<ClientAddressNetworkModel>> = remoteDataSourceImpl.getOrderHistoryAddresses()

    override fun setPickupAddress(address: String) { appStateDataSourceImpl.pickupAddress = address }

    override fun getDriverInfo(id: Long): Single<OrderInfo> = remoteDataSourceImpl.getOrderInfo(id)

    /**
     * Read back by getOrderId.
     */
    override fun setOrderId(orderId: Long) { preferencesDataSourceImpl.orderId = orderId }

    override fun deleteCard(id: Long): Completable = remoteDataSourceImpl.deleteCard(id)

    /**
     * A null methodId is sent to the server as is.
     */
    fun replenishAccount(methodId: Long?, amount: BigDecimal): Completable = remoteDataSourceImpl.replenishAccount(methodId, amount)

    override fun getOrderReceipt(id: Long): Single<OrderReceipt> = remoteDataSourceImpl.getOrderInfoFinished(id)

    /**
     * Forwards to the session's updateLastName.
     */
    override fun setLastName(lastName: String) = appStateDataSourceImpl.updateLastName(lastName)

    override fun getAddresses(): MutableList<ClientAddress> = appStateDataSourceImpl.addresses

    override fun setStartTimeMillis(time: Long) { appStateDataSourceImpl.startTimeMillis = time }

    /**
     * Calls the server's deleteHistoryOrder; local notification rows are removed through
     * deleteChatNotificationByOrderId instead.
     */
    override fun removeChatNotification(id: Long): Completable = remoteDataSourceImpl.deleteHistoryOrder(id)

    /**
     * Reads the workStatus written by setSelectedIndex, which is null when that was given null.
     */
    override fun getRetryCount(): Int? = appStateDataSourceImpl.workStatus

    /**
     * Null clears the current address, after which getRouteState returns null.
     */
    override fun setAddress(clientAddress: ClientAddress?) { appStateDataSourceImpl.currentAddress = clientAddress }

    /** The tariff chosen for the order being built. */
    fun getCurrentLocationData(): TariffInfo? = appStateDataSourceImpl.chosenTariff

    /**
     * Stores chosenTariff, which getCurrentLocationData reads.
     */
    fun setCurrentLocation(tariff: TariffInfo?) { appStateDataSourceImpl.chosenTariff = tariff }

    /**
     * Returns the selectedDriverId that setLongValueA writes.
     */
    fun getSelectedDriverId(): Long = appStateDataSourceImpl.selectedDriverId

    fun setLongValueA(id: Long) { appStateDataSourceImpl.selectedDriverId = id }

    /** The phone number that the last confirmation code was sent to, "" when none. */
    fun getPhone(): String = appStateDataSourceImpl.registrationPhone ?: ""

    /**
     * Null here makes getPhone return "".
     */
    fun setStringValueB(phone: String?) { appStateDataSourceImpl.registrationPhone = phone }

    /** The comment that a new order starts with: the one kept in the session, else "". */
    fun getDefaultComment(): String = appStateDataSourceImpl.orderComment ?: ""

    /** The saved addresses, both as "my addresses" and as route points named by their alias. */
    fun getMyAddresses(): Single<MyAddresses> = databaseDataSourceImpl.getMyAddresses().map { list ->
        MyAddresses(
            savedAddresses = list.map {
                // Keeps the row's id and alias next to the ClientAddress, with entrance, flat and
                // comment placed in Details in that order.
                app.model2.SavedAddress(it.id, it.alias, ClientAddress(it.address.toAddress(), it.pickupPointId, ClientAddress.Details(it.entrance, it.flat, it.comment)))
            },
            clientAddresses = list.map {
                // Each row is converted again here for the route-point form.
                val address = it.address.toAddress()
                // A row with alias "Home" gives an Address carrying "Home", while a row with alias
                // "" gets no alias and reads as a plain address.
                if (it.alias.isNotEmpty()) address.addAlias(it.alias)
                ClientAddress(address, it.pickupPointId, ClientAddress.Details(it.entrance, it.flat, it.comment))
            }
        )
    }

    /**
     * The return type is inferred from the remote call; the result matches getDeliveryOptions.
     */
    fun getNearestDrivers(params: NearestDriversParams) = remoteDataSourceImpl.getNearestDrivers(params)

    fun getPickupPoints(mapRectangle: VisibleRectangle) = remoteDataSourceImpl.getPickupPoints(mapRectangle)

    /**
     * A null stored phone becomes "" through orEmpty before the dispatcher call request is sent.
     */
    fun requestDispatcherCall(): Completable = remoteDataSourceImpl.findDispatcherCall(getClientPhoneNumber().orEmpty())

    fun createOrder(params: CreateOrderParams): Single<Order> = remoteDataSourceImpl.createOrder(params)

    fun loadClientTickets(): Single<List<OrderSummary>> = remoteDataSourceImpl.getClientTickets()

    /** The departure of the order being built, null when none is set. */
    fun getRouteState(): Address2? = appStateDataSourceImpl.currentAddress?.address

    /**
     * Whether the server lets the client get order notifications (from the first-screen flag read
     * at start, which also sets the online flag that picks the first screen); kept for the session
     * only.
     */
    @Volatile
    var isNotificationsEnabled: Boolean = true

    /**
     * Writes both the session-only flag and the online flag, so hasPendingOrder returns the same
     * value afterwards.
     */
    fun setNotificationsSupporting(isEnabled: Boolean) { isNotificationsEnabled = isEnabled; setOnline(isEnabled) }

    /** Passes the registered phone on to the support chat user again. */
    fun refreshSession() {
        // Does nothing when no phone is stored or the phone is empty.
        preferencesDataSourceImpl.regPhoneClient?.takeIf { it.isNotEmpty() }?.let { appStateDataSourceImpl.updateContactName(it) }
    }

    /** Marks the push token as not yet sent, so the next start sends the new one. */
    fun clearSessionCache() = setFcmTokenStatus(false)

    /** The saved addresses in the two forms that the favourites screens read. */
    data class MyAddresses(val savedAddresses: List<app.model2.SavedAddress>, val clientAddresses: List<ClientAddress>)
}
