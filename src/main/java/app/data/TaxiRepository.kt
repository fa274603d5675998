/*
 * Wraps a network api and the Android Geocoder in one class that the rest of the app calls for
 * orders, registration, payments, loyalty, tickets and addresses. Most methods forward their
 * arguments to the api and return its Rx type unchanged. Some convert network models to app models
 * through mapper extensions, and several turn a Completable into a Single<Boolean>. The geocoder
 * and one localized string are created once in the constructor and shared. reverseGeocode uses
 * both and returns a plain list instead of an Rx type.
 */
package app.data

import android.content.Context
import android.location.Geocoder
import android.location.Location
import app.booking.model.AddressDetails
import app.booking.model.AddressDto
import app.booking.model.CaptchaValidation
import app.booking.model.CommentRequest
import app.booking.model.ConfirmationRequest
import app.booking.model.CreateOrderParams
import app.booking.model.CreditCardRequest
import app.booking.model.EditPaymentMethodRequest
import app.booking.model.EstimationParams
import app.booking.model.FcmTokenRequest
import app.booking.model.FeedbackRequest
import app.booking.model.LoyaltyRegistration
import app.booking.model.NearestDriversParams
import app.booking.model.NewOrderRequest
import app.booking.model.OptionIdsRequest
import app.booking.model.Order
import app.booking.model.PaymentInfoRequest
import app.booking.model.PromoCodeRequest
import app.booking.model.ReplenishmentRequest
import app.booking.model.ProlongationRequest
import app.booking.model.RouteUpdate
import app.data.mapper.toAddress
import app.data.mapper.toPaymentMethod
import app.data.mapper.toPersonalAccount
import app.data.mapper.toQuestionWithSuggestions
import app.data.mapper.toRequestDto
import app.data.mapper.toUiModel
import app.model2.Address2
import app.model2.ClientAddress
import app.model2.Feedback
import app.model2.QuestionWithSuggestions
import app.model2.RequestDriversTicketsParams
import app.model2.VisibleRectangle
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Single
import java.math.BigDecimal
import uz.onlinetaxi.client.R
import com.gartebex.data.network.GarteBexApi

/**
 * Репозиторий поверх [GarteBexApi] и системного [Geocoder].
 */
class TaxiRepository(context: Context, private val api: GarteBexApi) {

    /**
     * Built from the constructor's context and used only by reverseGeocode.
     */
    private val geocoder = Geocoder(context)
    /**
     * Resolved once at construction, so it keeps the language of the context passed in then. Every
     * address that reverseGeocode maps gets this text, and getPointToMapsText hands out the same
     * value.
     */
    private val pointToMapsText = context.getString(R.string.point_to_maps)

    /**
     * The api result is emitted only after toUiModel converts it, so subscribers never see the
     * network model.
     */
    fun getFirstScreen() = api.getFirstScreenInfo().map { it.toUiModel() }
    fun getHistoryTickets(requestOffset: Long?, limit: Int?) = api.getHistoryTickets(requestOffset, limit)
    // Пустой шаблон поиска передаётся на сервер как null
    fun searchPrinonoAddresses(pattern: String, requestOffset: Long?, limit: Int) =
        api.getPrinonoAddresses(pattern.ifEmpty { null }, requestOffset, limit)
    fun getPrinonoStatus() = api.getPrinonoStatus()
    fun getLines(rootId: Long) = api.getLines(rootId)
    fun getLoyaltyProgram() = api.getLoyaltyProgram()

    /**
     * Copies each emitted list into a java.util.ArrayList, so callers receive that concrete type
     * whatever list the api produced. getLoyaltyTransactions below does the same.
     */
    fun getLoyaltyProgramByDay() = api.getLoyaltyProgramByDay().map { ArrayList(it) }
    fun getLoyaltyTransactions(requestOffset: Long?) = api.getLoyaltyProgramDetailedTransactions(requestOffset).map { ArrayList(it) }
    fun getNearestDrivers(params: NearestDriversParams) = api.getNearestDrivers(params)
    fun getOrderHistoryAddresses() = api.getOrderHistoryAddresses()
    fun getOrderInfo(orderId: Long) = api.getOrderInfo(orderId)
    fun getOrderInfoFinished(orderId: Long) = api.getOrderInfoFinished(orderId)
    fun getOrderHistory(requestOffset: Long?, limit: Int) = api.getOrderHistory(requestOffset, limit)

    /**
     * Converts every element of the emitted list and keeps their order. An empty list stays empty.
     */
    fun getPaymentMethods() = api.getPaymentMethod().map { list -> list.map { it.toPaymentMethod() } }
    fun getPersonalAccount() = api.getPersonalAccount().map { it.toPersonalAccount() }
    /**
     * Flattens the rectangle into four coordinates in the order the api expects: top-left latitude
     * and longitude, then bottom-right latitude and longitude.
     */
    fun getPickupPoints(mapRectangle: VisibleRectangle) = api.getPickupPoints(
        mapRectangle.leftTopLat, mapRectangle.leftTopLong,
        mapRectangle.rightBottomLat, mapRectangle.rightBottomLon
    )
    fun getServerTime() = api.getServerTime()

    fun getService(params: PaymentInfoRequest) = api.getService(params)
    fun getShortOrders() = api.getShortOrders()
    /**
     * toSingle { true } emits true once the api Completable finishes. An api error reaches the
     * subscriber as an error, so false is never emitted. setProlongation and the edit methods
     * below use the same pattern.
     */
    fun isOkStatusWait(orderId: Long) = api.isOkStatusWait(orderId).toSingle { true }
    fun payForDebt(orderId: Long) = api.payForDebt(orderId)
    /**
     * A null methodId is placed into the request as is.
     */
    fun replenishAccount(methodId: Long?, amount: BigDecimal) = api.replenishAccount(ReplenishmentRequest(methodId, amount))
    fun confirmRecaptcha(orderId: Long, token: String, type: String) =
        api.recapthaValidate(CaptchaValidation(orderId, token, type))


    fun confirmRegistration(clientId: Long, codeFromSms: String) =
        api.registrationConfirm(clientId, codeFromSms)

    fun registerLoyaltyProgram(referralCode: String) =
        api.registrationLoyaltyProgram(LoyaltyRegistration(referralCode = referralCode))

    /**
     * ConfirmationRequest takes the confirmation type first and the phone number second. The
     * referral code is passed by name and may be null.
     */
    fun submitRegistrationPhone(
        clientPhoneNumber: String,
        confirmationType: String,
        referralCode: String?
    ) = api.registrationPhone(
        ConfirmationRequest(confirmationType, clientPhoneNumber, referralCode = referralCode)
    )

    fun resubmitRegistration(clientId: Long, confirmationType: String) =
        api.registrationReSubmit(clientId, confirmationType)

    fun activatePromoCode(promoValueNetworkModel: PromoCodeRequest) =
        api.activatePromoCode(promoValueNetworkModel).map { it.toUiModel() }

    fun requestDriverCall(orderId: Long) = api.requestDriverCall(orderId)
    /**
     * The request holds only CreditCardRequest's default values, since this method takes no input.
     */
    fun addCreditCard() = api.addCreditCard(CreditCardRequest())

    fun searchAddresses(searchLine: String) = api.searchAddresses(searchLine)
    fun findDispatcherCall(phoneNumber: String) = api.findDispatcherCall(phoneNumber)
    /**
     * Copies rate, suggestions and comment from the Feedback into the network request, in that
     * order.
     */
    fun sendFeedback(orderId: Long, feedback: Feedback) =
        api.sendFeedback(orderId, FeedbackRequest(feedback.rate, feedback.suggestions, feedback.comment))

    fun cancelOrder(orderId: Long) = api.cancelOrder(orderId)
    fun sendMyLocation(requestId: Long) = api.sendMyLocation(requestId)
    fun createPrinonoOrder(params: NewOrderRequest) = api.createPrinonoOrder(params)
    fun sendFcmToken(fcmToken: String) = api.sendSavedTokenToServer(FcmTokenRequest(fcmToken))
    /**
     * The declared type pins the result to Single<Order> rather than leaving it to inference.
     */
    fun createOrder(params: CreateOrderParams): Single<Order> =
        api.createOrder(params)

    fun setFixedPrice(orderId: Long, fixAmount: BigDecimal) = api.setFixedPrice(orderId, fixAmount)
    fun deleteCard(cardId: Long) = api.deleteCard(cardId)
    fun setProlongation(orderId: Long, minutes: Int) =
        api.setProlongation(orderId, ProlongationRequest(minutes)).toSingle { true }

    fun deleteHistoryOrder(orderId: Long) = api.deleteHistoryOrder(orderId)

    /**
     * Converts each ClientAddress with toRequestDto and keeps list order, so the route is sent in
     * the caller's order. An empty list sends an empty route.
     */
    fun updateRoute(orderId: Long, addresses: List<ClientAddress>): Completable {
        val routeUpdate = RouteUpdate(addresses.map { it.toRequestDto() })
        return api.updateRoute(orderId, routeUpdate)
    }

    fun deletePrinonoHistoryOrder(orderId: Long) = api.deletePrinonoHistoryOrder(orderId)
    fun deletePrinonoOrder(orderId: Long) = api.deletePrinonoOrder(orderId)
    fun editPrinonoOrder(hitchOrderId: Long, params: NewOrderRequest) =
        api.editPrinonoOrder(hitchOrderId, params)

    fun editOrderComments(orderId: Long, paramsCommentsNetworkModel: CommentRequest) =
        api.editOrderComments(orderId, paramsCommentsNetworkModel).toSingle { true }

    fun editOrderOptions(orderId: Long, params: OptionIdsRequest) =
        api.editOrderOptions(orderId, params).toSingle { true }

    fun editPaymentMethod(orderId: Long, editPaymentMethod: EditPaymentMethodRequest) =
        api.editPaymentMethod(orderId, editPaymentMethod).toSingle { true }

    fun editSubmissionDetails(orderId: Long, params: AddressDetails) =
        api.editSubmissionDetails(orderId, params).toSingle { true }

    fun getAddressByGeocode(): Single<List<AddressDto>> {
        return api.getAddressByGeocode()
    }

    /**
     * Geocoder.getFromLocation runs synchronously on the calling thread, so calling this from the
     * main thread blocks it. The Geocoder returns at most maxResults results. For example,
     * maxResults = 1 yields at most one Address2, each built with pointToMapsText.
     */
    fun reverseGeocode(location: Location, maxResults: Int): List<Address2> {
        val addresses = geocoder.getFromLocation(location.latitude, location.longitude, maxResults)!!
        return addresses.map { it.toAddress(pointToMapsText) }
    }

    fun getBonuses(bonusType: Long?) = api.getBonuses(bonusType)
    fun getChatPath(orderId: Long) = api.getChatPath(orderId)
    fun getClientTickets() = api.getClientTickets()
    fun getCountries() = api.getCountries()
    /**
     * Returns the same string that reverseGeocode attaches to each address.
     */
    fun getPointToMapsText() = pointToMapsText

    /**
     * Unpacks the params object into separate api arguments in this order: offset, limit, origin,
     * destination, desired date-time, tags.
     */
    fun getDriverShortTickets(requestDriversTicketsParams: RequestDriversTicketsParams) = api.getDriverShortTickets(
        requestDriversTicketsParams.offset,
        requestDriversTicketsParams.limit,
        requestDriversTicketsParams.originId,
        requestDriversTicketsParams.destinationId,
        requestDriversTicketsParams.desiredDateTime,
        requestDriversTicketsParams.tags
    )

    fun getDriverTicket(orderId: Long, passengerId: Long) = api.getDriverTicket(orderId, passengerId)
    fun getEstimations(params: EstimationParams) = api.getEstimations(params)
    /**
     * Each question in the emitted list is converted in order. The api call is made only when the
     * Single is subscribed.
     */
    fun getFeedbackSuggestions(rateCount: Int): Single<List<QuestionWithSuggestions>> =
        api.getFeedBackSuggestions(rateCount)
            .map { list -> list.map { it.toQuestionWithSuggestions() } }
}
