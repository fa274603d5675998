/*
 * Covers an order from address editing through payment and rating. Setters such as
 * setActiveOrderId, setDestination and setAddresses change state synchronously. Fetches and
 * actions return a Single or a Completable. The active order id and the address list are also
 * exposed as read-only properties beside their setters.
 */
package app.api

import app.booking.model.CommentRequest
import app.booking.model.EditPaymentMethodRequest
import app.booking.model.OptionIdsRequest
import app.booking.model.OrderStatus
import app.model2.ClientAddress
import app.model2.Connection
import app.model2.Feedback
import app.model2.Order
import app.model2.OrderReceipt
import app.model2.QuestionWithSuggestions
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Single
import java.math.BigDecimal

interface OrderApi {
    fun getOrders(): Single<List<OrderStatus>>
    fun setActiveOrderId(id: Long)
    fun setDestination(p: ClientAddress)
    fun cancelOrder(id: Long): Completable
    /**
     * rateDriver, payOrder, submitFeedback and updateStatus report their outcome as a Boolean
     * inside a Single rather than by completing.
     */
    fun rateDriver(driverId: Long, req: OptionIdsRequest): Single<Boolean>
    fun getDriverId(orderId: Long): Single<Long>
    fun resetSelection()
    fun finishOrder(orderId: Long): Completable
    fun getChatPath(channelId: Long): Single<Connection>
    fun getOrderInfo(id: Long): Single<Order>
    fun getOrderInfoFinished(id: Long): Single<OrderReceipt>
    val activeOrderIdValue: Long
    fun payOrder(orderId: Long, params: CommentRequest): Single<Boolean>
    fun setCurrentOrderId(id: Long)
    fun loadOrderInfo(atTime: Long): Single<Order>
    /**
     * price is a BigDecimal, so the amount keeps exact decimal digits.
     */
    fun changePrice(id: Long, price: BigDecimal): Completable
    fun setAddresses(list: List<ClientAddress>)
    /**
     * from and to are Int positions in the address list, as is position in removeAddress.
     */
    fun moveAddress(from: Int, to: Int)
    val addresses: List<ClientAddress>
    fun setRating(index: Int)
    fun submitFeedback(orderId: Long, request: EditPaymentMethodRequest): Single<Boolean>

    /**
     * The result may be null, so callers must handle a missing rating; it is read synchronously.
     */
    fun getRating(): Int?
    fun isOrderCancelable(orderId: Long): Single<Boolean>
    fun getRouteIds(departure: Long): Single<List<Long>>
    fun updateStatus(orderId: Long, phase: Int): Single<Boolean>
    fun hasActiveOrders(): Single<Boolean>
    fun clearOrders()
    fun refreshOrders()
    fun removeAddress(position: Int)
    fun removeOrder(id: Long): Completable
    fun updateAddress(id: Long, details: ClientAddress.Details): Single<Boolean>

    /** The questions, with their suggested answers, asked about a ride given [rate] stars. */
    fun loadOrdersByType(rate: Int): Single<List<QuestionWithSuggestions>>

    /** Send the client's rating of the order. */
    fun sendFeedback(orderId: Long, feedback: Feedback): Completable
}
