package app.mapping

import app.api.OrderApi
import app.booking.model.AddressDetails
import app.booking.model.CommentRequest
import app.booking.model.EditPaymentMethodRequest
import app.booking.model.OptionIdsRequest
import app.booking.model.OrderStatus
import app.data.DataRepositoryImpl
import app.data.mapper.toDetails
import app.data.mapper.toSubmission
import app.model2.ClientAddress
import app.model2.Connection
import app.model2.Feedback
import app.model2.Order
import app.model2.OrderReceipt
import app.model2.PricedItem
import app.model2.QuestionWithSuggestions
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Single
import java.math.BigDecimal

/**
 * OrderApi on top of DataRepositoryImpl: the active order on the server, the route being edited
 * for it (kept in the session), the rating given at its end and its unread chat notifications.
 */
class OrderRepositoryImpl(
    private val generalDataSource: DataRepositoryImpl
) : OrderApi {

    /** The active orders of the client. */
    override fun getOrders(): Single<List<OrderStatus>> = generalDataSource.getRecentAddresses()

    override fun hasActiveOrders(): Single<Boolean> = getOrders().map { it.isNotEmpty() }

    override fun setActiveOrderId(id: Long) = generalDataSource.setOrderId(id)

    override fun setCurrentOrderId(id: Long) = generalDataSource.setOrderId(id)

    override val activeOrderIdValue: Long
        get() = generalDataSource.getOrderId()

    /** Forget the active order. */
    override fun resetSelection() = generalDataSource.setOrderId(-1)

    override fun getOrderInfo(id: Long): Single<Order> = generalDataSource.getDriverInfo(id).map { it.toDetails() }

    override fun loadOrderInfo(atTime: Long): Single<Order> = getOrderInfo(atTime)

    override fun getOrderInfoFinished(id: Long): Single<OrderReceipt> = generalDataSource.getOrderReceipt(id).map {
        OrderReceipt(
            it.completionDate!!,
            ArrayList(it.route.orEmpty().map { address -> address.toSubmission() }),
            it.comment,
            ArrayList(it.check.orEmpty().map { item -> PricedItem(item.title, item.cost) }),
            it.total ?: BigDecimal.ZERO,
            it.usedBonuses ?: BigDecimal.ZERO,
            it.toPay ?: BigDecimal.ZERO
        )
    }

    override fun cancelOrder(id: Long): Completable = generalDataSource.cancelOrder(id)

    /** Whether the order may still be cancelled. */
    override fun isOrderCancelable(orderId: Long): Single<Boolean> = generalDataSource.isCartEmpty(orderId)

    /** Set a fixed price for the order. */
    override fun changePrice(id: Long, price: BigDecimal): Completable = generalDataSource.setFixAmount(id, price)

    /** Prolong the waiting by [phase] minutes. */
    override fun updateStatus(orderId: Long, phase: Int): Single<Boolean> =
        generalDataSource.updateOrderForProlongation(orderId, phase)

    /** Change the comment of the order. */
    override fun payOrder(orderId: Long, params: CommentRequest): Single<Boolean> =
        generalDataSource.editOrderComments(orderId, params)

    /** Change the options of the order. */
    override fun rateDriver(driverId: Long, req: OptionIdsRequest): Single<Boolean> =
        generalDataSource.editOrderOptions(driverId, req)

    /** Change the payment method of the order. */
    override fun submitFeedback(orderId: Long, request: EditPaymentMethodRequest): Single<Boolean> =
        generalDataSource.editPaymentMethod(orderId, request)

    /** Change the entrance, flat and comment of the departure. */
    override fun updateAddress(id: Long, details: ClientAddress.Details): Single<Boolean> =
        generalDataSource.editSubmissionDetails(id, AddressDetails(details.entrance, details.flat, details.comment))

    /** The time at which the wait for the order started. */
    override fun getDriverId(orderId: Long): Single<Long> = generalDataSource.countOrders(orderId)

    override fun getChatPath(channelId: Long): Single<Connection> =
        generalDataSource.getChatPath(channelId).map { Connection(it.path) }

    /** Ids of the orders with chat notifications recorded since [departure]. */
    override fun getRouteIds(departure: Long): Single<List<Long>> = generalDataSource.getOrderAddressIds(departure)

    /** The chat of the order was read: drop its notification. */
    override fun removeOrder(id: Long): Completable = generalDataSource.deleteChatNotificationByOrderId(id)

    /** The chat screen is open. */
    override fun clearOrders() = generalDataSource.setConfirmed(true)

    /** The chat screen is closed. */
    override fun refreshOrders() = generalDataSource.setConfirmed(false)

    override fun getRating(): Int? = generalDataSource.getRetryCount()

    override fun setRating(index: Int) = generalDataSource.setSelectedIndex(index)

    /** The route of the active order as it is being edited. */
    override val addresses: List<ClientAddress>
        get() = generalDataSource.getAddressesFromStorage()

    override fun setAddresses(list: List<ClientAddress>) {
        val route = generalDataSource.getAddressesFromStorage()
        val items = list.toList()
        route.clear()
        route.addAll(items)
    }

    /** Add a destination to the end of the route. */
    override fun setDestination(p: ClientAddress) {
        generalDataSource.getAddressesFromStorage().add(p)
    }

    /** Move the point at [from] to [to]. */
    override fun moveAddress(from: Int, to: Int) {
        val route = generalDataSource.getAddressesFromStorage()
        route.add(to, route.removeAt(from))
    }

    /** Remove the point at [position]. */
    override fun removeAddress(position: Int) {
        generalDataSource.getAddressesFromStorage().removeAt(position)
    }

    override fun loadOrdersByType(rate: Int): Single<List<QuestionWithSuggestions>> = generalDataSource.getPromotions(rate)

    override fun sendFeedback(orderId: Long, feedback: Feedback): Completable = generalDataSource.submitFeedback(orderId, feedback)

    /** Send the edited route to the server. */
    override fun finishOrder(orderId: Long): Completable =
        // The stops screen edits the points after the departure; the route sent starts at the order's departure.
        getOrderInfo(orderId).flatMapCompletable { order ->
            generalDataSource.saveAddresses(orderId, order.route.take(1) + generalDataSource.getAddressesFromStorage())
        }
}
