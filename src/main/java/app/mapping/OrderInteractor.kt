package app.mapping

import app.analytics.Analytics
import app.api.OrderDraft
import app.booking.model.AddressDto
import app.booking.model.ClientAddressNetworkModel
import app.booking.model.CreateOrderParams
import app.booking.model.ServiceInfo
import app.booking.model.ServiceOption
import app.booking.model.TariffInfo
import app.data.DataRepositoryImpl
import app.data.mapper.toAttribute
import app.data.mapper.toPaymentMethodDto
import app.data.mapper.toRequestDto
import app.model.SavedLabel
import app.model2.Address2
import app.model2.ClientAddress
import app.model2.OptionItem
import app.model2.OrderTime
import io.reactivex.rxjava3.core.Single
import java.math.BigDecimal
import java.security.MessageDigest
import java.util.Collections
import java.util.NoSuchElementException

/**
 * Holds the order draft in DataRepositoryImpl. The route list from getAddresses is changed in
 * place by clear, removeAt, reverse, swaps and indexed set, so every edit goes straight to the
 * stored draft.
 */
class OrderInteractor(
    private val generalDataSource: DataRepositoryImpl
) : OrderDraft {

    /** Addresses of the route points after the departure. */
    override val tariffs: List<Address2>
        get() = generalDataSource.getAddresses().map { point -> point.address }

    /** Clear the route points after the departure. */
    override fun clearDraft() {
        generalDataSource.getAddresses().clear()
    }

    /** Select the address as departure. */
    override fun selectTariff(departureAddress: Address2) {
        // Wraps the address with no pickup point and empty details, replacing any details the
        // departure had.
        setToAddress(
            ClientAddress(departureAddress, null, ClientAddress.Details(null, null, null))
        )
    }

    /** Checks that the departure and the first route point have the same administrative area. */
    override fun isFixedPrice(): Boolean =
        fromAddress?.address?.administrativeComponent?.name == try {
            // With no route points first() throws and the result is null, so a departure without
            // an administrative name also counts as matching.
            tariffs.first().administrativeComponent?.name
        } catch (e: NoSuchElementException) {
            null
        }

    /** Index of the selected tariff in the available tariffs, 0 if not found. */
    override fun getPassengers(): Int {
        var result = 0
        val tariffId = getPaymentMethod()?.id
        // The cast fails unless the selected value is a ServiceInfo. When several tariffs share
        // the id, the last index wins.
        val serviceInfo = generalDataSource.getSelectedAddress().get() as ServiceInfo

        if (tariffId != null) {
            serviceInfo.tariffs?.forEachIndexed { index: Int, paymentMethod ->
                if (paymentMethod.id == tariffId) result = index
            }
        }

        return result
    }

    /** Remove the route point at position. */
    override fun setPassengers(atIndex: Int) {
        // Throws for an index outside the route list.
        generalDataSource.getAddresses().removeAt(atIndex)
    }

    /** Get the selected tariff id. */
    override fun getClientId(): Long? {
        return getPaymentMethod()?.id
    }

    /** Set the options of the selected tariff. */
    override fun setOptions(optionsList: List<OptionItem>) {
        getClientId()?.let { id ->
            generalDataSource.setTimeSlotsByOrderId(
                mapOf(id to optionsList)
            )
        }
    }

    override fun getDriverId(): Long {
        return generalDataSource.getSelectedDriverId()
    }

    override fun setDriverId(selected: Long) {
        generalDataSource.setLongValueA(selected)
    }

    /** Get the selected tariff. */
    override fun getPaymentMethod(): TariffInfo? {
        return generalDataSource.getCurrentLocationData()
    }

    /** Set the selected tariff and store its default options if none are stored yet. */
    override fun setPaymentMethod(paymentMethod: TariffInfo?) {
        generalDataSource.setCurrentLocation(paymentMethod)

        // Default options are stored only for a tariff with no entry yet, so options already
        // chosen for it survive selecting it again.
        if (paymentMethod != null && paymentMethod.id !in generalDataSource.getTimeSlots()) {
            generalDataSource.setTimeSlotsByOrderId(
                mapOf(
                    paymentMethod.id to paymentMethod.options.map(ServiceOption::toAttribute)
                )
            )
        }
    }

    /** Get the order time. */
    override fun getOrderRequest(): OrderTime =
        generalDataSource.getWorkTimeRange()

    /** Clear the order comment. */
    override fun reloadOrder() {
        generalDataSource.setOrderComment(null)
    }

    /** Get the selected payment method. */
    override fun getCostRange(): SavedLabel {
        return generalDataSource.getSelectedPaymentMethod()
    }

    /** Set the selected payment method. */
    override fun setCostRange(selectedPaymentMethod: SavedLabel) {
        generalDataSource.setSelectedPaymentMethod(selectedPaymentMethod)
    }

    /** Default payment method. */
    override var costEstimate: SavedLabel
        get() = generalDataSource.getDefaultPaymentMethod()
        set(paymentMethod) {
            generalDataSource.setSelectedPaymentMethodOption(paymentMethod)
        }

    /** Get departure address. */
    override val fromAddress: ClientAddress?
        get() = generalDataSource.getCurrentAddress()

    /** Set departure address. */
    override fun setToAddress(departureAddress: ClientAddress) {
        // Logs only when the address itself changes; a first departure always differs from null.
        if (departureAddress.address != generalDataSource.getCurrentAddress()?.address) {
            logEvent("Клиент скорректировал точку А")
        }
        generalDataSource.setAddress(departureAddress)
    }

    override fun clearFromAddress(): Unit = generalDataSource.setAddress(null)

    override fun setAddressType(addressDetails: ClientAddress.Details) {
        // Does nothing without a departure; the details are set on the stored object in place.
        generalDataSource.getCurrentAddress()?.apply { this.details = addressDetails }
    }

    /** Reverse the order of the route points. */
    override fun resetDraft() {
        generalDataSource.getAddresses().reverse()
    }

    /** Select the first available tariff. */
    override fun clearAddressType() {
        (generalDataSource.getSelectedAddress().get() as ServiceInfo).tariffs?.firstOrNull()?.let {
            // Nothing changes when the tariff list is null or empty.
            setPaymentMethod(it)
        }
    }

    override fun getPromoCode(): String? {
        // A blank code becomes null, so whitespace is neither sent nor hashed as a code.
        return generalDataSource.getPendingRequest().get()?.takeIf {
            !it.isBlank()
        }
    }

    /** Bonuses to spend, none for contractor payment. */
    val bonusesToSpend: BigDecimal?
        get() = if (getCostRange().label == "contractor") null else generalDataSource.getBalance()

    override fun startOrder() = generalDataSource.setLastUpdateTime(System.currentTimeMillis())

    override fun clearAddresses() = generalDataSource.setCurrentState(OrderTime())

    override fun clearState() = generalDataSource.setLongValueA(-1)

    /** Create the order and return its id, or -1 if order creation is disabled. */
    override fun observeOrderId(): Single<Long> {
        // Returns before reading any draft value, so createOrder is never called in this state.
        if (generalDataSource.isDemoAccount()) {
            return Single.just(-1)
        }
        val paymentMethod = getCostRange().toPaymentMethodDto()
        // The token input uses the request values plus the last sync time, and nulls append as the
        // text null, so the same draft after a new sync hashes differently.
        val hashableStringBuilder = StringBuilder()
            .append(paymentMethod)
            .append(getPaymentMethod()?.id)
            .append(serviceIds)
            .append(buildAddressList())
            .append(generalDataSource.getLastSyncTime())
            .append(bonusesToSpend)
            .append(generalDataSource.isDoNotSendSmsMe())
            .append(generalDataSource.isDoNotCallMe())
            .append(getPromoCode())
        val hashable = hashableStringBuilder.toString()

        // Upper-case hex SHA-256 of the order contents, null if hashing fails.
        val token: String? = try {
            val hexChars = "0123456789ABCDEF".toCharArray()
            val bytes = MessageDigest.getInstance("SHA-256").digest(hashable.toByteArray(Charsets.UTF_8))
            val hex = StringBuilder(bytes.size * 2)
            bytes.forEach { byte ->
                val value = byte.toInt()
                // toInt sign-extends, so the mask is needed after the shift: byte -1 gives 15 and
                // 15, that is FF; byte 0x0A gives 0 and 10, that is 0A.
                hex.append(hexChars[value shr 4 and 0x0f])
                hex.append(hexChars[value and 0x0f])
            }
            hex.toString()
        } catch (e: Exception) {
            null
        }

        val params = CreateOrderParams(
            idempotentKey = token,
            paymentMethod = paymentMethod,
            tariffId = getPaymentMethod()?.id,
            options = serviceIds,
            route = buildAddressList(),
            time = generalDataSource.getTimeLimit(),
            useBonuses = bonusesToSpend,
            estimationToken = getPromoCode(),
            disableSms = generalDataSource.isDoNotSendSmsMe(),
            disableVoice = generalDataSource.isDoNotCallMe(),
            enablePushUpdates = true,
            comment = generalDataSource.getOrderComment(),
        )
        return generalDataSource.createOrder(params).map { it.id }
    }

    /** Collect address points. */
    private fun buildAddressList() = mutableListOf<ClientAddressNetworkModel>().apply {
        // The departure is always the first element; without one a placeholder address fills that
        // slot.
        add(fromAddress?.toRequestDto() ?: ClientAddressNetworkModel(AddressDto("unknown", null, null, null)))
        addAll(
            tariffs.map { address ->
                ClientAddress(address).toRequestDto()
            }
        )
    }

    /**
     * Drops the pending request, the options stored for every tariff, the order comment and the
     * order time set by setOrderTime.
     */
    override fun clearRoute() {
        generalDataSource.getPendingRequest().set(null)
        clearOptions()
        generalDataSource.setOrderComment(null)
        clearAddresses()
    }

    /** The order comment kept in the session (setOrderComment), else "". */
    override val comment: String get() = generalDataSource.getDefaultComment()

    /** Ids of the ticked options of the selected tariff. */
    override val serviceIds: List<Long>?
        get() = generalDataSource.getTimeSlots()[getClientId()]?.filter {
            // Null when no options are stored for the selected tariff id.
            descriptor -> descriptor.isSelected
        }?.map(
            OptionItem::id
        )

    /** Clear the stored options of all tariffs. */
    override fun clearOptions() {
        generalDataSource.setTimeSlotsByOrderId(emptyMap())
    }

    /** The draft starts anew with the tariffs' default options. */
    override fun createOrder() = clearOptions()

    override fun setPromoCode(code: String) = generalDataSource.getPendingRequest().set(code)

    override fun setOrderTime(timeStamp: String) {
        generalDataSource.setCurrentState(OrderTime("absolute", timeStamp))
    }

    override fun setPrice(bonuses: BigDecimal) {
        generalDataSource.setBalance(bonuses)
    }

    /** Move the route point from one position to another. */
    override fun setTimeSlot(from: Int, to: Int) {
        when {
            // Adjacent swaps move the point one step at a time: from 1 to 3 swaps 1-2 then 2-3,
            // and the points between shift left by one.
            from < to -> repeat(to - from) {
                Collections.swap(generalDataSource.getAddresses(), from + it, from + it + 1)
            }

            from > to -> (to..from).reversed().toList().dropLast(1).forEach {
                Collections.swap(generalDataSource.getAddresses(), it, it - 1)
            }
        }
    }

    override fun setAddressAt(index: Int, addressForOrder: ClientAddress) {
        generalDataSource.getAddresses()[index] = addressForOrder
    }

    override fun addAddress(addressForOrder: ClientAddress) {
        // Logs only for the first route point.
        if (generalDataSource.getAddresses().isEmpty()) {
            logEvent("Клиент указал точку Б")
        }
        generalDataSource.getAddresses().add(addressForOrder)
    }

    /** A draft with a time set by setOrderTime is a scheduled order. */
    override fun isScheduled(): Boolean = getOrderRequest().type == "absolute"

    /** Checks that all route points have the departure's administrative area. */
    fun isWithinDepartureArea(): Boolean = with (generalDataSource) {
        val addr = getCurrentAddress()?.address?.administrativeComponent?.name
        // True with no route points, and also when neither the departure nor the points have an
        // area name.
        tariffs.all { address ->
            (address.administrativeComponent?.name) == addr
        }
    }

    override fun getTariffAt(index: Int): Address2 =
        generalDataSource.getAddresses()[index].address

    /** Options of the selected tariff. */
    override val orderServices: List<OptionItem>?
        get() = generalDataSource.getTimeSlots()[getClientId()]

    /** Select the available tariff with the given id. */
    override fun setOrderDuration(tariffId: Long) {
        val tariff = (generalDataSource.getSelectedAddress().get() as ServiceInfo).tariffs?.firstOrNull {
            it.id == tariffId
        }
        // An id that is not among the available tariffs leaves the selection unchanged.
        if (tariff != null) {
            logEvent("Клиент поменял тариф на " + tariff.name)
            setPaymentMethod(tariff)
        }
    }

    override fun setOrderComment(comment: String) {
        generalDataSource.setOrderComment(comment)
    }

    override fun setNote(note: String?) {
        generalDataSource.getPendingRequest().set(note)
    }

    override fun clearNote() = generalDataSource.setCurrentLocation(null)

    /** Analytics hook; the event text is not sent anywhere. */
    private fun logEvent(event: String) {
        Analytics.value
    }
}
