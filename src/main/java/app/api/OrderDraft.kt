/*
 * Holds the fields of an order being composed: route addresses, tariff, price and cost labels,
 * comment, payment, passengers, options and time. It also holds the calls that start, create,
 * reload, reset or clear that order. Several clear and reset members sit side by side, and the
 * interface leaves to its implementation which fields each one wipes.
 */
package app.api

import app.booking.model.TariffInfo
import app.model.SavedLabel
import app.model2.Address2
import app.model2.ClientAddress
import app.model2.OptionItem
import app.model2.OrderTime
import io.reactivex.rxjava3.core.Single
import java.math.BigDecimal

/**
 * All setters and getters are synchronous; observeOrderId is the only member that returns a Single.
 */
interface OrderDraft {

    fun setDriverId(id: Long)
    fun getClientId(): Long?
    fun setTimeSlot(from: Int, to: Int)
    fun isScheduled(): Boolean

    /**
     * The price is a BigDecimal, so exact decimal amounts are kept.
     */
    fun setPrice(price: BigDecimal)
    fun setOrderComment(comment: String)
    val comment: String
    val tariffs: List<Address2>
    fun getOrderRequest(): OrderTime?
    fun getDriverId(): Long
    fun setOrderDuration(value: Long)

    /**
     * The estimate and the range are both SavedLabel values.
     */
    var costEstimate: SavedLabel
    fun setCostRange(label: SavedLabel)
    fun getCostRange(): SavedLabel

    fun isFixedPrice(): Boolean

    fun getPaymentMethod(): TariffInfo?
    fun setPaymentMethod(id: TariffInfo?)

    fun clearRoute()

    fun clearAddresses()

    /**
     * Nullable, like getClientId, getOrderRequest and fromAddress, so a draft can report no value
     * for each of these.
     */
    fun getPromoCode(): String?
    fun setPromoCode(code: String)

    /**
     * note may be null, while setPromoCode and setOrderComment require a non-null String.
     */
    fun setNote(note: String?)
    fun getPassengers(): Int
    fun setPassengers(count: Int)
    fun clearAddressType()

    fun clearNote()
    fun setAddressType(details: ClientAddress.Details)

    fun setOptions(ids: List<OptionItem>)
    val orderServices: List<OptionItem>?

    fun selectTariff(tariff: Address2)
    fun clearFromAddress()

    fun setAddressAt(index: Int, address: ClientAddress)

    fun addAddress(address: ClientAddress)
    val fromAddress: ClientAddress?
    fun setToAddress(address: ClientAddress)

    /**
     * Takes an Int index into tariffs; what happens with an index out of range is left to the
     * implementation.
     */
    fun getTariffAt(index: Int): Address2
    val serviceIds: List<Long>?

    fun clearState()

    fun startOrder()
    fun observeOrderId(): Single<Long>
    fun resetDraft()

    fun createOrder()
    fun clearOptions()
    fun setOrderTime(timeStamp: String)

    fun reloadOrder()
    fun clearDraft()
}
