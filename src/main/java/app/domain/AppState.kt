/*
 * Members with plain return types return their answer directly on the calling thread. Members that
 * return an RxJava Single or Completable hand back a stream that later delivers the result or the
 * error. Three members hand out AtomicReference holders instead of values, so every caller that
 * obtains one reads and swaps the same shared slot. Several values come as getter and setter pairs
 * whose nullability differs, which decides whether a setter can store null. Some getters return
 * mutable list types, so callers can change what they receive.
 */
package app.domain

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
import app.booking.model.EditPaymentMethodRequest
import app.booking.model.HistoryResponse
import app.booking.model.HitchHikerNetworkModel
import app.booking.model.KeyedId
import app.booking.model.LoyaltyProgram
import app.booking.model.NearestDriversParams
import app.booking.model.NewOrderRequest
import app.booking.model.OptionIdsRequest
import app.booking.model.EstimationParams
import app.booking.model.OrderInfo
import app.booking.model.OrderReceipt
import app.booking.model.OrderStatus
import app.booking.model.OrderSummary
import app.booking.model.PaymentInfoRequest
import app.booking.model.PickupPoint
import app.booking.model.PromoCodeRequest
import app.booking.model.Estimation
import app.booking.model.Order
import app.booking.model.ServiceInfo
import app.model2.CardAddition
import app.booking.model.TicketDetails
import app.booking.model.SiteKeyInfo
import app.booking.model.TariffInfo
import app.booking.model.TimeValue
import app.entity.SavedAddress
import app.data.mapper.ApiModels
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
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Single
import java.math.BigDecimal
import java.util.TimeZone
import java.util.concurrent.atomic.AtomicReference

/**
 * The app's state as the use cases see it: the session, the stored settings, the local database
 * and the backend, behind one interface (implemented by DataRepositoryImpl).
 */
interface AppState {
    /**
     * Reports only completion or error, with no value, like every Completable member here.
     */
    fun deleteMyAddress(id: Long): Completable
    fun clearTimeStartWorkStatus(): Completable
    fun getAppVersion(): AppInfo
    fun getAvailableLanguages(): List<String>
    fun hasAccessToken(): Boolean
    /**
     * Whether this adds a new row or replaces a stored one follows myAddressRoomModel.id, as
     * SavedAddress describes.
     */
    fun saveMyAddress(myAddressRoomModel: SavedAddress): Completable
    fun saveChatNotification(orderId: Long): Completable
    fun deleteAllMyAddresses(): Completable
    fun deleteChatNotificationByOrderId(orderId: Long): Completable
    fun deletePrinonoOrder(id: Long): Completable
    fun getWorkTimeRange(): OrderTime
    /**
     * Gives the caller no stream to wait on, unlike updateFcmToken, whose Completable signals
     * completion or error to the caller.
     */
    fun setFcmToken(fcmToken: String)
    fun deletePrinonoHistoryOrder(id: Long): Completable
    fun getOrderHistory(id: Long?, limit: Int): Single<List<OrderStatus>>
    fun setActivateMyLocation(flag: Boolean)
    fun getPaymentOptions(): Single<List<ApiModels.PaymentMethod>>
    /**
     * BigDecimal carries amounts exactly: 10.10 arrives as that decimal value, whereas a Double
     * would hold the nearest binary fraction. The balance members use the same type.
     */
    fun setFixAmount(id: Long, fixAmount: BigDecimal): Completable
    fun getPersonalAccount(): Single<ApiModels.PersonalAccount>
    fun setDemoAccount(flag: Boolean)
    fun editPrinonoOrder(id: Long, params: NewOrderRequest): Completable
    fun getMapLocations(mapRectangle: VisibleRectangle): Single<List<PickupPoint>>
    fun setDoNotCallMe(flag: Boolean)
    /**
     * Success arrives as a Boolean, so false still completes the Single normally and callers must
     * check the value as well as handle errors. The other edit members and
     * updateOrderForProlongation work the same way.
     */
    fun editOrderComments(id: Long, paramsCommentsNetworkModel: CommentRequest): Single<Boolean>
    /**
     * Returns the holder, not its content. A value one caller sets is what every other holder of
     * the reference reads, and compareAndSet lets two threads contend for the slot without a lock.
     */
    fun getPendingRequest(): AtomicReference<String>
    fun setDoNotSendSmsMe(flag: Boolean)
    fun editOrderOptions(id: Long, params: OptionIdsRequest): Single<Boolean>
    fun getReferralCode(): String?
    fun setFcmTokenStatus(isSuccess: Boolean)
    fun editPaymentMethod(id: Long, editPaymentMethod: EditPaymentMethodRequest): Single<Boolean>
    fun getOrderComment(): String?
    fun setFirstAppStart(flag: Boolean)
    fun editSubmissionDetails(id: Long, params: AddressDetails): Single<Boolean>
    /**
     * Hands out a shared slot, so the ServiceInfo held there is the same object for every caller
     * until someone sets another.
     */
    fun getSelectedAddress(): AtomicReference<ServiceInfo>
    fun setOnline(flag: Boolean)
    fun getAddressByGeocode(): Single<List<AddressDto>>
    fun getSelectedPaymentMethod(): SavedLabel
    fun setTimeSlotsByOrderId(map: Map<Long, out List<OptionItem>>)
    /**
     * Returns the list directly rather than through a Single, so the lookup completes before the
     * call returns and holds the calling thread for that time.
     */
    fun getAddressesByLocation(location: Location, limit: Int): List<Address2>
    fun getDefaultPaymentMethod(): SavedLabel
    fun setSelectedIndex(status: Int?)
    fun getServerTime(): Single<String>
    fun setCurrentState(orderTime: OrderTime)
    fun getPriceQuote(params: PaymentInfoRequest): Single<ServiceInfo>
    fun setSelectedId(id: Long)
    fun getBonuses(id: Long?): Single<Bonuses>
    fun getRecentAddresses(): Single<List<OrderStatus>>
    fun updateOrderForProlongation(orderId: Long, addMinutes: Int): Single<Boolean>
    fun getOrderAddressIds(id: Long): Single<List<Long>>
    fun getLastSyncTime(): Long
    /**
     * Accepts null, as do setOrderComment, setSelectedIso and setAddress, so these values can be
     * set to null directly.
     */
    fun setReferralCode(code: String?)
    fun getChatPath(id: Long): Single<ChatPath>
    fun getTimeLimit(): TimeValue?
    fun setOrderComment(text: String?)
    fun getClientInfo(): ClientInfo
    fun getLastUpdateTime(): Long
    fun setSecretKey(secretKey: String)
    fun getCurrentLanguage(): String
    fun countOrders(id: Long): Single<Long>
    fun setSelectedIso(selectedIso: String?)
    fun getTariffs(): Single<List<TariffInfo>>
    /**
     * May be null, yet setBalance accepts only a BigDecimal. setTimeLimit, setDestinationAddress
     * and setPickupAddress likewise take non-null values for getters that can return null, so none
     * of these setters can store null.
     */
    fun getBalance(): BigDecimal?
    fun setLanguageAcronym(languageAcronym: String)
    fun getDestinationAddress(): String?
    fun hasPendingOrder(): Boolean
    fun setSelectedPaymentMethod(selectedPaymentMethod: SavedLabel)
    fun getBalanceFlag(): Long
    fun isOnboardingDone(): Boolean
    fun setSelectedPaymentMethodOption(selectedPaymentMethod: SavedLabel)
    fun getPickupAddress(): String?
    fun hasAcceptedInvite(): Boolean
    fun setTimeZone(zone: TimeZone)
    fun getCountryList(): Single<List<Country>>
    fun isFcmTokenStatus(): Boolean
    fun setLastSyncTime(time: Long)
    fun getPointToMapsText(): String
    fun isFirstAppStart(): Boolean
    fun setTimeLimit(timeLimit: TimeValue)
    fun getSessionInfo(): ServiceInfo
    fun isCartEmpty(id: Long): Single<Boolean>
    fun setLastUpdateTime(time: Long)
    fun getCurrentAddress(): ClientAddress?
    fun isLoggedIn(): Boolean
    fun setBalance(balance: BigDecimal)
    /**
     * Typed as MutableList, so a caller can add or remove entries on what it gets back. Whether
     * that changes stored data depends on whether the implementation returns its own list.
     * getAddresses has the same type.
     */
    fun getAddressesFromStorage(): MutableList<ClientAddress>
    fun setDestinationAddress(address: String)
    fun getDriversTickets(requestDriversTicketsParams: RequestDriversTicketsParams): Single<List<DriverShortTicket>>
    fun isNavigationEnabled(): Boolean
    fun setPhoneNumber(phone: String)
    fun getTicketDetails(id: Long, id2: Long): Single<DriverTicket>
    fun isNotificationsMuted(): Boolean
    fun saveAddresses(id: Long, addresses: List<ClientAddress>): Completable
    fun getOrderDetails(params: EstimationParams): Single<Estimation>
    fun deleteCartItem(id: Long): Completable
    fun getStartTimeMillis(): Long
    fun getClientPhoneNumber(): String?
    fun confirmToken(id: Long, token: String, type: String): Completable
    fun getPromotions(count: Int): Single<List<QuestionWithSuggestions>>
    fun verifySmsCode(id: Long, codeFromSms: String): Single<KeyedId>
    fun getOrderId(): Long
    fun getOffers(): Single<FlagValue>
    fun applyReferralCode(referralCode: String): Completable
    fun getChatMessages(id: Long?, limit: Int?): Single<List<TicketDetails>>
    fun submitReply(clientPhoneNumber: String, confirmationType: String, value: String?): Single<SiteKeyInfo>
    fun searchAddresses(pattern: String, id: Long?, limit: Int): Single<ArrayList<HitchHikerNetworkModel>>
    fun confirmPayment(id: Long, confirmationType: String): Completable
    fun getDeviceToken(): String?
    fun getCountries(): Single<Availability>
    fun cancelOrder(id: Long): Completable
    /**
     * The non-null return type means a missing token cannot show up as null through this getter.
     */
    fun getAccessToken(): String
    fun isActivateMyLocation(): Boolean
    fun resetAppState()
    /**
     * A third shared holder. android.location.Location is mutable, so changing the held object in
     * place, instead of setting a new one, changes it for every reader.
     */
    fun getLocationRef(): AtomicReference<Location>
    fun isDemoAccount(): Boolean
    fun activatePromoCode(promoValueNetworkModel: PromoCodeRequest): Single<Amount>
    fun isDoNotCallMe(): Boolean
    fun searchLocations(searchLine: String): Single<List<AddressDto>>
    fun isDoNotSendSmsMe(): Boolean
    fun submitFeedback(id: Long, feedback: AppFeedback): Completable
    fun getCitiesList(): Single<CardAddition>
    fun getOrderStatus(id: Long): Single<HistoryResponse>
    fun removeOrder(id: Long): Completable
    fun sendPhoneNumber(phoneNumber: String): Completable
    fun getTermsAndConditions(): Single<LoyaltyProgram>
    fun updateFcmToken(fcmToken: String): Completable
    fun cancelOrderById(id: Long): Completable
    fun getFavouriteAddresses(): Single<ArrayList<Badge>>
    fun setPaid(flag: Boolean)
    fun clearCartCache()
    fun getAddressById(id: Long?): Single<ArrayList<Bonus>>
    fun setConfirmed(flag: Boolean)
    fun clearAccessToken()
    fun getAddressesFromCache(): Single<List<SavedAddress>>
    fun setActive(flag: Boolean)
    fun clearUserSession()
    fun getDeliveryOptions(params: NearestDriversParams): Single<List<DriverLocation>>
    fun saveClientInfo(clientInfo: ClientInfo)
    fun getOrderTracking(params: NewOrderRequest): Single<ClientRefNetworkModel>
    /**
     * The map and its lists are read-only Kotlin types, which fits what setTimeSlotsByOrderId
     * accepts.
     */
    fun getTimeSlots(): Map<Long, List<OptionItem>>
    fun savePhoneNumber(phoneNumber: String)
    fun getRouteInfo(params: CreateOrderParams): Single<Order>
    fun getClientAddresses(): Single<List<ClientAddressNetworkModel>>
    fun setPickupAddress(address: String)
    fun getDriverInfo(id: Long): Single<OrderInfo>
    fun setOrderId(orderId: Long)
    fun deleteCard(id: Long): Completable
    fun getOrderReceipt(id: Long): Single<OrderReceipt>
    fun setLastName(lastName: String)
    fun getAddresses(): MutableList<ClientAddress>
    fun setStartTimeMillis(time: Long)
    fun removeChatNotification(id: Long): Completable
    /**
     * Returns a nullable Int, so null and 0 are distinct results and a null check must come before
     * any comparison with a number.
     */
    fun getRetryCount(): Int?
    fun setAddress(clientAddress: ClientAddress?)
}
