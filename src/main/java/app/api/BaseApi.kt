/*
 * Gathers account, payment, settings, order and map calls behind one interface. Flags, strings and
 * setters return synchronously. The other calls return either a Single, which emits one value or
 * an error, or a Completable, which only signals completion or an error. Callers must subscribe to
 * get either outcome.
 */
package app.api

import app.model2.CardAddition
import app.booking.model.HistoryResponse
import app.model2.Address2 as Address
import app.data.mapper.ApiModels
import app.model2.Driver
import app.model2.Order
import app.model2.TripState
import bus.DetailsViewState
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Single

/**
 * The app's settings, payment and map use cases as the presenters call them (implemented by
 * CustomerRepository).
 */
interface BaseApi {
    fun hasCreditCard(): Boolean
    fun getPhoneNumber(): String
    fun isLoggedIn(): Boolean
    fun getPaymentMethods(): Single<List<ApiModels.PaymentMethod>>
    fun getPersonalAccount(): Single<ApiModels.PersonalAccount>
    fun getAppVersion(): String
    fun setLocationEnabled(isEnabled: Boolean)
    fun setChatEnabled(isEnabled: Boolean)
    fun setSoundEnabled(isEnabled: Boolean)
    fun setVibrationEnabled(isEnabled: Boolean)
    fun hasActiveOrder(): Boolean
    fun setNightMode(isEnabled: Boolean)
    fun setLanguage(languageAcronym: String)
    fun isBonusEnabled(): Boolean
    fun setOnboardingShown(isShown: Boolean)
    fun observeUser(): Single<CardAddition>
    fun isDemoMode(): Boolean
    fun getLinesInfo(businessId: Long): Single<HistoryResponse>
    fun isTariffLoaded(): Boolean
    /**
     * businessId may be null here, unlike the Long that getLinesInfo, deleteOrder and cancelOrder
     * require.
     */
    fun getNearestDrivers(businessId: Long?): Single<List<Driver>>
    fun getRecentAddresses(): List<String>
    fun isPaymentRequired(): Boolean
    fun deleteOrder(businessId: Long): Completable
    fun isOnlineMode(): Boolean
    fun cancelOrder(businessId: Long): Completable
    /**
     * Builds a DetailsViewState synchronously from a default TripState and the Order, with no
     * reactive wrapper.
     */
    fun getMapCustomizing(defaultMapCustomizing: TripState, orderInfo: Order): DetailsViewState
    fun getRouteState(): Address?
    fun setNotificationsSupporting(isEnabled: Boolean)
}
