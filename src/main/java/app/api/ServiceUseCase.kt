package app.api

import app.booking.model.ServiceInfo
import app.model2.DispatchConfig
import app.model2.FlagValue
import app.model2.PoolingMode
import app.model2.Section
import app.model2.Tariff
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Single

/**
 * The taxi service of the city the client is in: its settings, tariffs and currency, loaded from
 * the server for the current location (implemented by PaymentRepositoryImpl).
 */
interface ServiceUseCase {
    /** The currency sign of the service. */
    val serviceName: String
    /** The kind of the service; "stub" where no service works. */
    fun getServiceCode(): String
    /** The main screen mode of the service. */
    fun getServiceType(): PoolingMode
    fun getOrderingMode(): PoolingMode
    /**
     * Load the service for the current location and keep it. The kind tells "stub" (no service
     * here), "same" (the service kept before, whose tariff the draft holds) or "service" (another one, or
     * one the draft has no tariff of yet).
     */
    fun getPayInfo(): Single<Section>
    /** Forget the service, so that the next getPayInfo loads it again. */
    fun clearSavedService()
    /** Ask the server to call the order's driver (the order's driver call). */
    fun deleteService(id: Long?): Completable
    /** Card payment is not allowed. */
    val isServiceNoCheck: Boolean
    fun isNotAdvanced(): Boolean
    /** Card payment is allowed. */
    val isCashbackEnabled: Boolean?
    /** The map provider the service names ("google", "osm", "yandex"); an error when it names none. */
    val mapProvider: Single<String>
    fun getAddressList(): List<Tariff>?
    fun getTariffs(): List<Tariff>?
    /** The loyalty programme type of the service, "none" without one. */
    fun getBalanceType(): String
    /** The server time. */
    fun getPaymentMethods(): Single<String>
    /** The offers flag. */
    fun getPaymentAccounts(): Single<FlagValue>
    fun syncServerTime(serverTime: String)
    fun observeServiceState(): Observable<Section>
    fun getServiceSettings(): DispatchConfig?
}
