/*
 * Supplies location fixes from the platform GPS provider through LocationManager to the shared
 * callback. start registers one listener instance and forwards the last known GPS fix if there is
 * one; stop unregisters that same instance. Both look up the system service on each call and do
 * nothing if it is not a LocationManager.
 */
package app.location

import android.annotation.SuppressLint
import android.content.Context
import android.location.Location
import android.location.LocationListener
import android.location.LocationManager
import android.os.Bundle
import app.location.LocationProvider.LocationCallback

class PlatformLocationProvider(
        context: Context,
        callback: LocationCallback
) : LocationProvider(context, callback) {

    /**
     * One listener instance, so removeUpdates in stop matches the one registered in start.
     */
    private val locationListener = PlatformLocationListener(callback)

    /**
     * Permission check is suppressed; location permission must already be granted.
     */
    @SuppressLint("MissingPermission")
    override fun start() {
        val locationManager = getContext().getSystemService(Context.LOCATION_SERVICE)

        if (locationManager is LocationManager) {

            // Uses the base interval of 5000 ms and a minimum distance of 0, so each GPS update is
            // reported however little the device moved.
            locationManager.requestLocationUpdates(
                    LocationManager.GPS_PROVIDER,
                    getIntervalMillis(),
                    0f,
                    locationListener
            )

            // Only a non-null last known fix is forwarded; with no cached fix the callback waits
            // for the first live update.
            locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER)?.let { location ->
                getCallback().onLocation(location)
            }

        }


    }

    override fun stop() {
        val locationManager = getContext().getSystemService(Context.LOCATION_SERVICE)

        if (locationManager is LocationManager) {
            locationManager.removeUpdates(locationListener)
        }
    }

    private class PlatformLocationListener(
            private val callback: LocationCallback
    ) : LocationListener {

        override fun onLocationChanged(location: Location) {
            callback.onLocation(location)
        }

        /**
         * Provider and status changes are ignored; only new locations are forwarded.
         */
        override fun onProviderDisabled(provider: String) {}

        override fun onProviderEnabled(provider: String) {}

        override fun onStatusChanged(provider: String, status: Int, extras: Bundle) {}

    }
}
