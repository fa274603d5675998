/*
 * Implements BaseApi by handing each call to one DataRepositoryImpl, mostly as direct
 * pass-throughs of flags, settings and Rx streams. The methods that do more check the data
 * source's demo-account flag first. In demo mode, the order-status and nearest-drivers lookups
 * return empty results without calling the data source, and map customizing takes pickup and
 * dropoff from the last stored device location instead of the order route. getMapCustomizing
 * changes the passed TripState in place and then copies it into a DetailsViewState through
 * toDetailsViewState. deleteOrder removes a card and, once that completes, clears the session if
 * that card was the selected payment method.
 */
package app.mapping

import android.location.Location
import app.api.BaseApi
import app.model2.CardAddition
import app.booking.model.HistoryResponse
import app.booking.model.NearestDriversParams
import app.data.DataRepositoryImpl
import app.model2.Address2 as Address
import app.data.mapper.ApiModels
import app.data.mapper.toPaymentMethodDto
import app.model2.Driver
import app.model2.GeoPoint
import app.model2.Order
import app.model2.TripState
import bus.DetailsViewState
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Single
import mapping.ModelMapper

// Every variant is set up the same way; the variant value itself is not used.
class CustomerRepository(private val generalDataSource: DataRepositoryImpl, variant: Int) : BaseApi {
    override fun hasCreditCard(): Boolean {
        return generalDataSource.isLoggedIn()
    }

    override fun getPhoneNumber(): String {
        return generalDataSource.getCurrentLanguage()
    }

    override fun isLoggedIn(): Boolean {
        return generalDataSource.isDoNotSendSmsMe()
    }

    override fun getPaymentMethods(): Single<List<ApiModels.PaymentMethod>> {
        return generalDataSource.getPaymentOptions()
    }

    override fun getPersonalAccount(): Single<ApiModels.PersonalAccount> {
        return generalDataSource.getPersonalAccount()
    }

    override fun getAppVersion(): String {
        return generalDataSource.getAppVersion().appVersion
    }

    override fun setLocationEnabled(isEnabled: Boolean) {
        generalDataSource.setActivateMyLocation(isEnabled)
    }

    override fun setChatEnabled(isEnabled: Boolean) {
        generalDataSource.setActive(isEnabled)
    }

    override fun setSoundEnabled(isEnabled: Boolean) {
        generalDataSource.setDoNotCallMe(isEnabled)
    }

    override fun setVibrationEnabled(isEnabled: Boolean) {
        generalDataSource.setDoNotCallMe(isEnabled)
    }

    override fun hasActiveOrder(): Boolean {
        return generalDataSource.isActivateMyLocation()
    }

    override fun setNightMode(isEnabled: Boolean) {
        generalDataSource.setDoNotSendSmsMe(isEnabled)
    }

    override fun setLanguage(languageAcronym: String) {
        generalDataSource.setLanguageAcronym(languageAcronym)
    }

    override fun isBonusEnabled(): Boolean {
        return generalDataSource.hasPendingOrder()
    }

    override fun setOnboardingShown(isShown: Boolean) {
        generalDataSource.setPaid(isShown)
    }

    override fun observeUser(): Single<CardAddition> {
        return generalDataSource.getCitiesList()
    }

    override fun isDemoMode(): Boolean {
        return generalDataSource.isGpsEnabled()
    }

    /**
     * In demo mode this emits a default-constructed HistoryResponse without calling
     * getOrderStatus; otherwise the data source's Single for businessId is returned as is.
     */
    override fun getLinesInfo(businessId: Long): Single<HistoryResponse> {
        return if (generalDataSource.isDemoAccount()) {
            Single.just(HistoryResponse())
        } else {
            generalDataSource.getOrderStatus(businessId)
        }
    }

    override fun isTariffLoaded(): Boolean {
        return generalDataSource.isOnboardingDone()
    }

    /**
     * Demo accounts get an empty list at once. Otherwise a tariff ID is taken from the first
     * non-null of: the given businessId, the current location data's id, then the first tariff of
     * the selected address.
     */
    override fun getNearestDrivers(businessId: Long?): Single<List<Driver>> {
        if (generalDataSource.isDemoAccount()) {
            return Single.just(emptyList())
        }
        // Only IllegalArgumentException is turned into a Single error. Anything else thrown while
        // building the params, such as by getSelectedPaymentMethod or get(), reaches the caller
        // directly. Example: businessId null, location id null, address tariffs with ids 7 and 9
        // gives 7.
        val params = try {
            val paymentType = generalDataSource.getSelectedPaymentMethod().toPaymentMethodDto()
            var localBusinessId = businessId ?: generalDataSource.getCurrentLocationData()?.id
            if (localBusinessId == null) {
                // Reached only when both earlier sources are null; a missing or empty tariff list
                // raises the exception that the catch below turns into an error.
                localBusinessId = generalDataSource.getSelectedAddress().get().tariffs?.firstOrNull()?.id
                    ?: throw IllegalArgumentException("No Tariff ID present for getNearestDrivers method")
            }

            NearestDriversParams(paymentType, localBusinessId)
        } catch (e: IllegalArgumentException) {
            return Single.error(e)
        }
        // Each emitted response is converted by ModelMapper.driverLocations and then cast to
        // List<Driver>.
        return generalDataSource.getNearestDrivers(params).map { ModelMapper.driverLocations.apply(it) as List<Driver> }
    }

    override fun getRecentAddresses(): List<String> {
        return generalDataSource.getAvailableLanguages()
    }

    override fun isPaymentRequired(): Boolean {
        return generalDataSource.isDoNotCallMe()
    }

    /**
     * doOnComplete runs only after the deletion succeeds, so a failed deletion leaves the saved
     * payment selection alone.
     */
    override fun deleteOrder(businessId: Long): Completable {
        return generalDataSource.deleteCard(businessId)
            .doOnComplete { clearCardIfSelected(businessId) }
    }

    override fun isOnlineMode(): Boolean {
        return generalDataSource.hasLocationPermissions()
    }

    override fun cancelOrder(businessId: Long): Completable {
        return generalDataSource.deleteCartItem(businessId)
    }

    override fun getMapCustomizing(defaultMapCustomizing: TripState, orderInfo: Order): DetailsViewState {
        // visible is nullable; null counts as not visible and leaves the start point
        // untouched.
        if (defaultMapCustomizing.visible == true) {
            // In demo mode the pickup comes from the stored last location; if none is stored,
            // pickup becomes null.
            if (generalDataSource.isDemoAccount()) {
                val lastLocation: Location? = generalDataSource.getLocationRef().get()
                defaultMapCustomizing.pickup = (
                    lastLocation?.let {
                        GeoPoint(it.latitude, it.longitude)
                    }
                )
            } else {
                // Uses the first route entry's position, so an empty route makes this throw.
                defaultMapCustomizing.pickup = orderInfo.route[0].address.position
            }
        }

        // Stops keep route order and skip entries with no position. A three-entry route whose
        // middle position is null gives two stops: the first and the last.
        if (defaultMapCustomizing.isRequired) {
            val sourceRoute = orderInfo.route
            val route = ArrayList<GeoPoint>()
            for (clientAddress in sourceRoute) {
                val location = clientAddress.address.position ?: continue
                route.add(location)
            }
            defaultMapCustomizing.stops = route
        }

        // Like visible, isInstant is nullable and only an explicit true sets the dropoff.
        if (defaultMapCustomizing.isInstant == true) {
            if (generalDataSource.isDemoAccount()) {
                val lastLocation: Location? = generalDataSource.getLocationRef().get()
                defaultMapCustomizing.dropoff = (
                    lastLocation?.let {
                        GeoPoint(it.latitude, it.longitude)
                    }
                )
            } else {
                // Uses the last route entry, so an empty route makes this throw as well.
                defaultMapCustomizing.dropoff = orderInfo.route.last().address.position
            }
        }

        val routePreview: DetailsViewState = toDetailsViewState(defaultMapCustomizing)
        // Frames the whole route; toDetailsViewState does not set this.
        routePreview.routeEnabled = true
        return routePreview
    }

    override fun getRouteState(): Address? {
        generalDataSource.getRouteState()
        return null
    }

    /**
     * Copies the TripState fields in order, with price passed as the named mapPadding argument.
     */
    private fun toDetailsViewState(mapCustomizing: TripState): DetailsViewState {
        // A null isActive defaults to true.
        return DetailsViewState(
            mapCustomizing.isActive ?: true,
            mapCustomizing.pickup,
            mapCustomizing.stops,
            mapCustomizing.dropoff,
            mapCustomizing.pinPoint,
            mapCustomizing.rating,
            mapPadding = mapCustomizing.price
        )
    }

    /**
     * The session is cleared only when the selected method's label is exactly "credit_card" and
     * its timestamp equals the deleted id. With a selected timestamp of 42, deleting 42 clears it
     * and deleting 43 does nothing.
     */
    private fun clearCardIfSelected(cardId: Long) {
        val savedPreference = generalDataSource.getSelectedPaymentMethod()
        if (savedPreference.label == "credit_card" && savedPreference.timestamp == cardId) {
            generalDataSource.clearUserSession()
        }
    }

    override fun setNotificationsSupporting(isEnabled: Boolean) {
        generalDataSource.setNotificationsSupporting(isEnabled)
    }
}
