/*
 * Implements LocationApi on top of DataRepositoryImpl, which holds all state and makes every
 * network call. searchAddress starts the flow: unless a short-circuit applies, it submits the
 * phone, stores the returned siteId through setLastUpdateTime and yields the Android site key.
 * saveLocation, deleteLocation and selectCountry read that stored value back, so they depend on
 * searchAddress having succeeded first. Phones listed in DefaultCoordinates.testPhones set the
 * demo flag, which makes saveLocation check a fixed code locally.
 */
package app.mapping

import app.api.LocationApi
import app.model2.Country
import app.booking.model.KeyedId
import app.booking.model.SiteKeyInfo
import app.config.DefaultCoordinates
import app.data.DataRepositoryImpl
import app.mapsupport.TimerRegistry
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.gartebex.data.network.HiveApiException
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.core.SingleSource

class AuthRepositoryImpl(
    private val generalDataSource: DataRepositoryImpl
) : LocationApi {


    override fun setCountryCode(isoCode: String) {
        generalDataSource.setSelectedIso(isoCode)
    }

    override fun saveLocation(phone: String, smsCode: String): Completable {
        if (generalDataSource.isDemoAccount()) {
            // Demo accounts never reach the server: one fixed code completes, and anything else
            // fails with a HiveApiException.
            return if (smsCode == "1123") Completable.complete() else Completable.error(
                HiveApiException(-10008, "Incorrect confirmation code.")
            )
        }

        val timeStamp = generalDataSource.getLastUpdateTime()
        // Each flatMap passes the same KeyedId on once its Completable finishes.
        // clearTimeStartWorkStatus runs first, then clearAccessToken and deleteAllMyAddresses. The
        // id, key and phone are saved only after both succeed, and a failure anywhere skips
        // saveVerifiedPhone.
        return generalDataSource.verifySmsCode(timeStamp, smsCode)
            .flatMap { completeRegistration(this, it) }
            .flatMap { completeReset(this, it) }
            .doOnSuccess { saveVerifiedPhone(this, phone, it) }
            .ignoreElement()
    }

    override fun getCountryCode(): String {
        return generalDataSource.getPhone()
    }

    override fun deleteLocation(confirmationType: String): Completable {
        val timeStamp = generalDataSource.getLastUpdateTime()
        return generalDataSource.confirmPayment(timeStamp, confirmationType)
    }

    override fun setCity(phone: String) {
        generalDataSource.savePhoneNumber(phone)
    }

    override fun setRegion(phone: String) {
        generalDataSource.setStringValueB(phone)
    }

    override fun searchAddress(phone: String, confirmationType: String, country: String?): Single<String> {
        // The request is skipped, yielding an empty key, when the phone equals getPhone() and a
        // timer is registered under TimerBuilder(0).
        val isSet = TimerRegistry.TimerBuilder(0).getTimer() != null
        if (phone == generalDataSource.getPhone() && isSet) {
            return Single.just("")
        }

        // Both timers are cancelled before any new request or demo check.
        TimerRegistry.TimerBuilder(5).cancel()
        TimerRegistry.TimerBuilder(0).cancel()

        // A test phone marks the account as demo and returns an empty key without a request; any
        // other phone clears the flag.
        for (token in DefaultCoordinates.testPhones) {
            if (phone == token) {
                generalDataSource.setDemoAccount(true)
                return Single.just("")
            }
        }

        generalDataSource.setDemoAccount(false)
        val locationId = generalDataSource.submitReply(phone, confirmationType, country)
        // A missing siteKey or android key yields an empty string.
        return locationId.doOnSuccess { storeClientPhone(this, phone, it) }
            .map { it.siteKey?.android.orEmpty() }
    }

    override fun getCountries(): Single<List<Country>> {
        return generalDataSource.getCountryList()
    }

    override fun clearLocation() {
        // Undoes what searchAddress and setRegion stored, and cancels the same timers
        // searchAddress does.
        generalDataSource.setLastUpdateTime(-1)
        generalDataSource.setStringValueB(null)
        TimerRegistry.TimerBuilder(5).cancel()
        TimerRegistry.TimerBuilder(0).cancel()
    }

    override fun selectCountry(token: String): Completable {
        val timeStamp = generalDataSource.getLastUpdateTime()
        return generalDataSource.confirmToken(timeStamp, token, "Android")
    }

    /**
     * The helpers take the repository explicitly and reach its private generalDataSource.
     */
    companion object {
        fun storeClientPhone(mapper: AuthRepositoryImpl, phone: String, location: SiteKeyInfo) {
            mapper.generalDataSource.setLastUpdateTime(location.siteId)
            val crashlytics = FirebaseCrashlytics.getInstance()
            crashlytics.setCustomKey("ClientPhoneNumber", phone)
        }

        fun saveVerifiedPhone(mapper: AuthRepositoryImpl, phone: String, keyInfo: KeyedId) {
            mapper.generalDataSource.setSelectedId(keyInfo.entryId)
            mapper.generalDataSource.setSecretKey(keyInfo.key)
            mapper.generalDataSource.savePhoneNumber(phone)
            mapper.generalDataSource.setPhoneNumber(phone)
        }

        fun completeReset(mapper: AuthRepositoryImpl, identity: KeyedId): SingleSource<KeyedId> {
            mapper.generalDataSource.clearAccessToken()
            return mapper.generalDataSource.deleteAllMyAddresses()
                .toSingleDefault(identity)
        }

        fun completeRegistration(mapper: AuthRepositoryImpl, identity: KeyedId): SingleSource<KeyedId> {
            return mapper.generalDataSource.clearTimeStartWorkStatus()
                .toSingleDefault(identity)
        }
    }
}
