/*
 * Resolves an Address2 for the current position and exposes location state from the shared data
 * source. resolveDefaultAddress asks for a geocoded address and, on failure, hands off to
 * handleAddressError. That method either passes the error on or tries, in order, the geocoder
 * names configured on the selected ServiceInfo. The current location reads a settable reference
 * and falls back to a default location.
 */
package app.mapping

import android.location.Location
import app.booking.model.AddressDto
import app.booking.model.GeoLocation
import app.booking.model.ServiceInfo
import app.data.DataRepositoryImpl
import app.data.mapper.toAddress
import app.location.LocationFix
import app.model2.Address2
import app.ui.extensions.isNetworkError
import app.ui.extensions.parseApiError
import io.reactivex.rxjava3.core.Flowable
import io.reactivex.rxjava3.core.Single
import java.net.ConnectException

class AddressRepository(
    private val generalDataSource: DataRepositoryImpl
) {

    /**
     * Obtained once at construction, so every getLocationStream call returns this same Flowable.
     */
    private val locationStream = generalDataSource.observeLocationEvents()

    companion object {

        internal fun handleAddressError(repository: AddressRepository, defaultAddressName: String, error: Throwable): Single<Address2> {
            // Thrown rather than returned: inside resolveDefaultAddress's onErrorResumeNext,
            // RxJava turns the throw into an error of the resulting Single, so network failures
            // never reach the fallback geocoders.
            if (error.isNetworkError()) throw ConnectException()
            val apiError = error.parseApiError()
            return when {
                // This API error is passed on; any other error falls back to the configured geocoders
                apiError != null && apiError.code == -41308 -> Single.error(apiError)
                else -> {
                    // Requires the selected value to be a ServiceInfo; any other value, including
                    // null, makes this cast throw.
                    val geocoder = (repository.generalDataSource.getSelectedAddress().get() as ServiceInfo).settings?.geocoding
                    val numberOfResults = 1
                    // The sequence is lazy, so geocoders run in order only until firstOrNull finds
                    // a non-empty formatted address; for ["google", "osm"], osm is never tried if
                    // google's first result qualifies.
                    val address = geocoder?.asSequence()?.map {
                        when (it) {
                            "google" -> repository.generalDataSource.getAddressesByLocation(repository.getCurrentLocation(), numberOfResults)
                                .let { results -> if (results.isNotEmpty()) results[0] else defaultGeocoding(repository, defaultAddressName) }

                            "yandex" -> {
                                defaultGeocoding(repository, defaultAddressName)
                            }

                            "osm" -> defaultGeocoding(repository, defaultAddressName)
                            else -> {
                                defaultGeocoding(repository, defaultAddressName)
                            }
                        }
                    }?.firstOrNull { it.getFormattedAddress().isNotEmpty() }
                    address?.let { Single.just(it) } ?: Single.just(defaultGeocoding(repository, defaultAddressName))
                }
            }
        }

        // Builds an address from the given name and the current coordinates only; the other DTO
        // fields are passed as an empty list and null.
        private fun defaultGeocoding(role: AddressRepository, defaultAddressName: String): Address2 {
            val currentLocation = role.getCurrentLocation()
            return AddressDto(defaultAddressName, emptyList(), null, GeoLocation(currentLocation.latitude, currentLocation.longitude)).toAddress()
        }

    }

    fun resolveDefaultAddress(defaultAddressName: String): Single<Address2> {
        return generalDataSource.getAddressByGeocode()
            .map { list -> list.first().toAddress() }
            .onErrorResumeNext { error -> handleAddressError(this, defaultAddressName, error) }
    }

    fun getNearbyAddresses(): List<Address2> {
        val currentCity = getCurrentLocation()
        return generalDataSource.getAddressesByLocation(currentCity, 1)
    }

    fun getCurrentLocation(): Location {
        return generalDataSource.getLocationRef().get() ?: generalDataSource.getDefaultLocation()
    }

    fun getLastKnownLocation(): Location {
        return generalDataSource.getLastLocation() ?: generalDataSource.getDefaultLocation()
    }

    fun getLocationStream(): Flowable<LocationFix> {
        return locationStream
    }

    /** The location chosen on the map; null drops it, so getCurrentLocation falls back again. */
    fun setCurrentLocation(location: Location?) {
        generalDataSource.getLocationRef().set(location)
    }

    fun startLocationUpdates() {
        generalDataSource.startTracking()
    }

    fun stopLocationUpdates() {
        generalDataSource.stopTracking()
    }
}
