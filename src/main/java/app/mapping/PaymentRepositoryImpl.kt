package app.mapping

import app.api.ServiceUseCase
import app.booking.model.PaymentInfoRequest
import app.booking.model.DispatcherCall
import app.booking.model.ServiceInfo
import app.data.DataRepositoryImpl
import app.data.mapper.toBusiness
import app.data.mapper.toBusinessProfile
import app.data.mapper.toSettings
import app.model2.DispatchConfig
import app.model2.FlagValue
import app.model2.PoolingMode
import app.model2.Section
import app.model2.Tariff
import bus.RxBus
import bus.ServiceInfoEvent
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Single
import org.joda.time.DateTime
import org.joda.time.format.ISODateTimeFormat

/**
 * ServiceUseCase on top of DataRepositoryImpl. The service is kept in the session, where the
 * other repositories read it.
 */
class PaymentRepositoryImpl(
    private val generalDataSource: DataRepositoryImpl,
    private val rxBus: RxBus
) : ServiceUseCase {

    private val service: ServiceInfo
        get() = generalDataSource.getSelectedAddress().get()

    override val serviceName: String
        get() = service.settings?.currency?.sign.orEmpty()

    override fun getServiceCode(): String = service.kind

    /** The kind of the service, as getServiceCode. */
    val serviceCode: String
        @JvmName("serviceCode") get() = getServiceCode()

    /**
     * How the client reaches the dispatcher: paymentType "via server" (the server calls back),
     * "direct" (dial paymentLink) or "no"; null without a loaded service.
     */
    fun getTariffInfo(): DispatcherCall? = service.settings?.dispatcherCall

    /** Ask the server to have the dispatcher call the client back. */
    fun getProxyUrl(): Single<Boolean> = generalDataSource.requestDispatcherCall().toSingleDefault(true)

    override fun getServiceType(): PoolingMode = getServiceSettings()?.mainInterface ?: PoolingMode.SIMPLE

    override fun getOrderingMode(): PoolingMode = getServiceType()

    override fun getPayInfo(): Single<Section> {
        val location = generalDataSource.getLastLocation() ?: generalDataSource.getDefaultLocation()
        return generalDataSource.getPriceQuote(PaymentInfoRequest(location.latitude, location.longitude))
            .map { info ->
                val previousId = service.serviceId
                generalDataSource.getSelectedAddress().set(info)
                info.toBusinessProfile(
                    when {
                        info.kind == "stub" -> "stub"
                        // The same service with a draft already made for it: the draft and its tariff stay.
                        previousId != null && previousId == info.serviceId && generalDataSource.getCurrentLocationData() != null -> "same"
                        else -> "service"
                    }
                ).also { rxBus.post(ServiceInfoEvent(ServiceInfoEvent.ServiceInfo(it.kind, null))) }
            }
    }

    override fun clearSavedService() = generalDataSource.getSelectedAddress().set(ServiceInfo())

    override fun deleteService(id: Long?): Completable =
        if (id == null) Completable.complete() else generalDataSource.requestDriverCall(id)

    override val isServiceNoCheck: Boolean
        get() = service.settings?.cardPaymentAllowed != true

    override fun isNotAdvanced(): Boolean = getServiceType() != PoolingMode.ADVANCED

    override val isCashbackEnabled: Boolean?
        get() = service.settings?.cardPaymentAllowed

    override val mapProvider: Single<String>
        get() = Single.fromCallable { service.settings?.maps?.firstOrNull() }

    override fun getAddressList(): List<Tariff>? = service.tariffs?.map { it.toBusiness() }

    override fun getTariffs(): List<Tariff>? = getAddressList()

    override fun getBalanceType(): String = service.lptype ?: "none"

    override fun getPaymentMethods(): Single<String> = generalDataSource.getServerTime()

    override fun getPaymentAccounts(): Single<FlagValue> = generalDataSource.getOffers()

    /** Keep the server's time and time zone. */
    override fun syncServerTime(serverTime: String) {
        val time: DateTime = ISODateTimeFormat.dateTimeParser().withOffsetParsed().parseDateTime(serverTime)
        generalDataSource.setTimeZone(time.zone.toTimeZone())
        generalDataSource.setLastSyncTime(time.millis)
    }

    /** The loaded city service, under the kinds the screens tell apart ("stub" or "service"). */
    override fun observeServiceState(): Observable<Section> =
        Observable.fromCallable { service.toBusinessProfile(if (service.kind == "stub") "stub" else "service") }

    override fun getServiceSettings(): DispatchConfig? = service.settings?.toSettings()

    /** The server's message about the service for the current location, null without one. */
    fun getServiceMessageText(): String? = service.message
}
