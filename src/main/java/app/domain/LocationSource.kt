package app.domain

import android.location.Location
import app.location.LocationFix
import io.reactivex.rxjava3.core.Flowable

/**
 * The device location: the stream of fixes, the last and default locations, tracking on and off.
 */
interface LocationSource {
    fun observeLocationEvents(): Flowable<LocationFix>
    fun getLastLocation(): Location?
    fun isGpsEnabled(): Boolean
    fun hasLocationPermissions(): Boolean
    fun startTracking()
    fun stopTracking()
    fun getDefaultLocation(): Location
}
