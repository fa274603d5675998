/*
 * Holds the country code, city and region through synchronous setters and a getter. Saving,
 * deleting, address search and country listing or selection return a Single or a Completable.
 */
package app.api

import app.model2.Country
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Single

interface LocationApi {
    fun saveLocation(city: String, region: String): Completable
    fun setCountryCode(country: String)
    fun getCountryCode(): String

    fun setCity(city: String)

    fun setRegion(region: String)
    fun clearLocation()
    fun deleteLocation(orderId: String): Completable
    fun searchAddress(
        city: String,
        region: String,
        address: String?
    ): Single<String>
    fun getCountries(): Single<List<Country>>
    fun selectCountry(code: String): Completable
}
