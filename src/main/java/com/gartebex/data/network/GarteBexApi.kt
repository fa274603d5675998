/*
 * Retrofit turns each method into a request on the base URL that ApiClient.create sets up; paths
 * have no leading slash, so they resolve beneath that URL's own path, which create ends with a
 * slash. A Single call emits the response body parsed by Gson into the declared type, while a
 * Completable call reports only success or failure and ignores the body. Nothing is sent until the
 * result is subscribed to, as BasePresenter.subscribe does on the io scheduler, and each new
 * subscription sends the request again. A null @Query value is left out of the URL.
 */
package com.gartebex.data.network

import app.booking.model.AddressDetails
import app.booking.model.AddressDto
import app.booking.model.Availability
import app.booking.model.Badge
import app.booking.model.Bonus
import app.booking.model.Bonuses
import app.booking.model.CaptchaValidation
import app.booking.model.CategoryEntity
import app.booking.model.ChatPath
import app.booking.model.ClientAddressNetworkModel
import app.booking.model.ClientRefNetworkModel
import app.booking.model.CommentRequest
import app.booking.model.ConfirmationRequest
import app.booking.model.CreateOrderParams
import app.booking.model.CreditCardRequest
import app.booking.model.DriverLocation
import app.booking.model.DriverShortTicket
import app.booking.model.DriverTicket
import app.booking.model.EditPaymentMethodRequest
import app.booking.model.Estimation
import app.booking.model.EstimationParams
import app.booking.model.FcmTokenRequest
import app.booking.model.FeedbackRequest
import app.booking.model.GroupEntity
import app.booking.model.HistoryResponse
import app.booking.model.HitchHikerNetworkModel
import app.booking.model.ItemEntity
import app.booking.model.KeyedId
import app.booking.model.LoyaltyProgram
import app.booking.model.LoyaltyRegistration
import app.booking.model.NearestDriversParams
import app.booking.model.NewOrderRequest
import app.booking.model.OptionIdsRequest
import app.booking.model.Order
import app.booking.model.OrderInfo
import app.booking.model.OrderReceipt
import app.booking.model.OrderStatus
import app.booking.model.OrderSummary
import app.booking.model.PaymentInfoRequest
import app.booking.model.PaymentMethodDto
import app.booking.model.PickupPoint
import app.booking.model.ProlongationRequest
import app.booking.model.PromoCodeRequest
import app.booking.model.ReplenishmentRequest
import app.booking.model.RouteUpdate
import app.booking.model.ServiceInfo
import app.booking.model.SettingsEntity
import app.booking.model.SiteKeyInfo
import app.booking.model.TicketDetails
import app.model2.CardAddition
import app.model2.Country
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Single
import java.math.BigDecimal
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * The taxi server's REST interface. Each call carries the session key that sign-in stored (see
 * [ApiClient]); an error answer is read into [HiveApiException] by parseApiError.
 */
interface GarteBexApi {

    // Registration

    @POST("registration")
    fun registrationPhone(@Body request: ConfirmationRequest): Single<SiteKeyInfo>

    @POST("registration/recaptcha")
    fun recapthaValidate(@Body request: CaptchaValidation): Completable

    /**
     * The client id goes in the path and the delivery type, URL-encoded, in the query string; the
     * call carries no body.
     */
    @POST("registration/{clientId}/resubmit")
    fun registrationReSubmit(@Path("clientId") clientId: Long, @Query("confirmationType") confirmationType: String): Completable

    /**
     * The code typed by the user travels in the query string rather than in a body.
     */
    @POST("registration/{clientId}/confirm")
    fun registrationConfirm(@Path("clientId") clientId: Long, @Query("code") codeFromSms: String): Single<KeyedId>

    @GET("countries")
    fun getCountries(): Single<List<Country>>

    /**
     * The token travels in a JSON body that Gson builds from FcmTokenRequest.
     */
    @POST("fcm-token")
    fun sendSavedTokenToServer(@Body request: FcmTokenRequest): Completable

    // Service, time

    @POST("service")
    fun getService(@Body request: PaymentInfoRequest): Single<ServiceInfo>

    @GET("time")
    fun getServerTime(): Single<String>

    @GET("first-screen")
    fun getFirstScreenInfo(): Single<ItemEntity>

    // Addresses and map

    @GET("addresses/search")
    fun searchAddresses(@Query("query") searchLine: String): Single<List<AddressDto>>

    @GET("addresses/geocode")
    fun getAddressByGeocode(): Single<List<AddressDto>>

    @GET("addresses/recent")
    fun getOrderHistoryAddresses(): Single<List<ClientAddressNetworkModel>>

    /**
     * The four corners of the box go as separate query values, each Double written in decimal
     * form, for example leftTopLat=41.3.
     */
    @GET("pickup-points")
    fun getPickupPoints(
        @Query("leftTopLat") leftTopLat: Double,
        @Query("leftTopLon") leftTopLon: Double,
        @Query("rightBottomLat") rightBottomLat: Double,
        @Query("rightBottomLon") rightBottomLon: Double
    ): Single<List<PickupPoint>>

    /**
     * The search parameters go in a POST body, not in the query string.
     */
    @POST("drivers/nearest")
    fun getNearestDrivers(@Body params: NearestDriversParams): Single<List<DriverLocation>>

    // Estimates and orders

    @POST("estimations")
    fun getEstimations(@Body params: EstimationParams): Single<Estimation>

    /**
     * Each subscription to this Single sends a further POST, so resubscribing or retrying repeats
     * the request.
     */
    @POST("orders")
    fun createOrder(@Body params: CreateOrderParams): Single<Order>

    @GET("orders/active")
    fun getShortOrders(): Single<List<OrderStatus>>

    /**
     * A null offset is dropped from the URL, so only orders/history?limit=20 is sent; limit is an
     * Int and always present.
     */
    @GET("orders/history")
    fun getOrderHistory(@Query("offset") offset: Long?, @Query("limit") limit: Int): Single<List<OrderStatus>>

    /**
     * Removes a history entry by DELETE on the history path; cancelOrder instead POSTs to
     * orders/{id}/cancel.
     */
    @DELETE("orders/history/{id}")
    fun deleteHistoryOrder(@Path("id") orderId: Long): Completable

    @GET("orders/{id}")
    fun getOrderInfo(@Path("id") orderId: Long): Single<OrderInfo>

    /**
     * Uses the same order id as getOrderInfo on the receipt sub-path, parsed into OrderReceipt.
     */
    @GET("orders/{id}/receipt")
    fun getOrderInfoFinished(@Path("id") orderId: Long): Single<OrderReceipt>

    @GET("orders/{id}/lines")
    fun getLines(@Path("id") orderId: Long): Single<HistoryResponse>

    @POST("orders/{id}/cancel")
    fun cancelOrder(@Path("id") orderId: Long): Completable

    @POST("orders/{id}/wait-ok")
    fun isOkStatusWait(@Path("id") orderId: Long): Completable

    /**
     * The amount goes into the query through BigDecimal.toString, so 12.50 is sent as amount=12.50
     * with its scale kept.
     */
    @PUT("orders/{id}/price")
    fun setFixedPrice(@Path("id") orderId: Long, @Query("amount") amount: BigDecimal): Completable

    @POST("orders/{id}/prolongation")
    fun setProlongation(@Path("id") orderId: Long, @Body request: ProlongationRequest): Completable

    @PUT("orders/{id}/route")
    fun updateRoute(@Path("id") orderId: Long, @Body request: RouteUpdate): Completable

    /**
     * Each edit below is a PUT on its own sub-path of the order, with the changed part as the JSON
     * body.
     */
    @PUT("orders/{id}/comment")
    fun editOrderComments(@Path("id") orderId: Long, @Body request: CommentRequest): Completable

    @PUT("orders/{id}/options")
    fun editOrderOptions(@Path("id") orderId: Long, @Body request: OptionIdsRequest): Completable

    @PUT("orders/{id}/payment-method")
    fun editPaymentMethod(@Path("id") orderId: Long, @Body request: EditPaymentMethodRequest): Completable

    @PUT("orders/{id}/submission")
    fun editSubmissionDetails(@Path("id") orderId: Long, @Body request: AddressDetails): Completable

    @GET("orders/{id}/chat")
    fun getChatPath(@Path("id") orderId: Long): Single<ChatPath>

    @POST("orders/{id}/feedback")
    fun sendFeedback(@Path("id") orderId: Long, @Body request: FeedbackRequest): Completable

    @POST("orders/{id}/driver-call")
    fun requestDriverCall(@Path("id") orderId: Long): Completable

    // The id is the payment method (a card added through the gateway) that pays the debt.
    @POST("payment-methods/{id}/pay-debt")
    fun payForDebt(@Path("id") orderId: Long): Completable

    /**
     * The rating is a plain Int in the query, for example rate=4, with no range checked before
     * sending.
     */
    @GET("feedback/suggestions")
    fun getFeedBackSuggestions(@Query("rate") rate: Int): Single<List<GroupEntity>>

    /**
     * The phone number goes URL-encoded into the query string, not into a body.
     */
    @POST("dispatcher-call")
    fun findDispatcherCall(@Query("phone") phone: String): Completable

    /**
     * The path takes the location request's id, not an order's, and the request has no body.
     */
    @POST("location/{requestId}")
    fun sendMyLocation(@Path("requestId") requestId: Long): Completable

    // Payments

    @GET("payment-methods")
    fun getPaymentMethod(): Single<List<PaymentMethodDto>>

    @GET("personal-account")
    fun getPersonalAccount(): Single<SettingsEntity>

    @POST("personal-account/replenishment")
    fun replenishAccount(@Body request: ReplenishmentRequest): Completable

    /**
     * Unlike deleteCard, adding a card emits a CardAddition read from the body.
     */
    @POST("cards")
    fun addCreditCard(@Body request: CreditCardRequest): Single<CardAddition>

    @DELETE("cards/{id}")
    fun deleteCard(@Path("id") cardId: Long): Completable

    @POST("promo-codes")
    fun activatePromoCode(@Body request: PromoCodeRequest): Single<CategoryEntity>

    // Loyalty

    @GET("loyalty/bonuses")
    fun getBonuses(@Query("type") type: Long?): Single<Bonuses>

    /**
     * A null offset is left out of the URL, and unlike the other paged calls this one has no limit
     * parameter.
     */
    @GET("loyalty/transactions")
    fun getLoyaltyProgramDetailedTransactions(@Query("offset") offset: Long?): Single<List<Bonus>>

    @GET("loyalty/days")
    fun getLoyaltyProgramByDay(): Single<List<Badge>>

    @GET("loyalty/program")
    fun getLoyaltyProgram(): Single<LoyaltyProgram>

    @POST("loyalty/registration")
    fun registrationLoyaltyProgram(@Body request: LoyaltyRegistration): Completable

    // Intercity tickets

    @GET("prinono/status")
    fun getPrinonoStatus(): Single<Availability>

    /**
     * A null pattern or offset is left out of the query while limit is always sent; the result is
     * typed as ArrayList.
     */
    @GET("prinono/addresses")
    fun getPrinonoAddresses(
        @Query("pattern") pattern: String?,
        @Query("offset") offset: Long?,
        @Query("limit") limit: Int
    ): Single<ArrayList<HitchHikerNetworkModel>>

    /**
     * Every filter is nullable and each null is dropped, so all nulls send a bare prinono/tickets;
     * the date and tags go as strings the caller formats.
     */
    @GET("prinono/tickets")
    fun getDriverShortTickets(
        @Query("offset") offset: Long?,
        @Query("limit") limit: Int?,
        @Query("originId") originId: Long?,
        @Query("destinationId") destinationId: Long?,
        @Query("desiredDateTime") desiredDateTime: String?,
        @Query("tags") tags: String?
    ): Single<List<DriverShortTicket>>

    /**
     * The ticket id goes in the path and the passenger id in the query.
     */
    @GET("prinono/tickets/{id}")
    fun getDriverTicket(@Path("id") orderId: Long, @Query("passengerId") passengerId: Long): Single<DriverTicket>

    @GET("prinono/orders")
    fun getClientTickets(): Single<List<OrderSummary>>

    /**
     * Creation POSTs to the collection and emits a ClientRefNetworkModel; editPrinonoOrder PUTs
     * the same body type to one item and emits nothing.
     */
    @POST("prinono/orders")
    fun createPrinonoOrder(@Body request: NewOrderRequest): Single<ClientRefNetworkModel>

    @PUT("prinono/orders/{id}")
    fun editPrinonoOrder(@Path("id") id: Long, @Body request: NewOrderRequest): Completable

    /**
     * Deletes under prinono/orders; entries under prinono/history go through
     * deletePrinonoHistoryOrder instead.
     */
    @DELETE("prinono/orders/{id}")
    fun deletePrinonoOrder(@Path("id") id: Long): Completable

    /**
     * Both paging values are nullable here, and each null is left out of the URL.
     */
    @GET("prinono/history")
    fun getHistoryTickets(@Query("offset") offset: Long?, @Query("limit") limit: Int?): Single<List<TicketDetails>>

    @DELETE("prinono/history/{id}")
    fun deletePrinonoHistoryOrder(@Path("id") id: Long): Completable
}
