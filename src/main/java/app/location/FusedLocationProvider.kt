/*
 * Supplies location fixes from Google Play services' fused provider to the shared LocationCallback
 * held by the base class. The init block builds one high-accuracy request from the base class
 * intervals and one wrapper callback; start registers that wrapper and also forwards the cached
 * last location, and stop unregisters the same wrapper. Fixes are delivered on the main looper.
 */
package app.location

import android.annotation.SuppressLint
import android.content.Context
import android.os.Looper
import app.location.LocationProvider.LocationCallback
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationResult
import com.google.android.gms.location.LocationServices

class FusedLocationProvider(
        context: Context,
        callback: LocationCallback
) : LocationProvider(context, callback) {

    /**
     * Lazy, so the Play services client is created on the first start or stop rather than when the
     * provider is constructed.
     */
    private val fusedClient = lazy {
        LocationServices.getFusedLocationProviderClient(context)
    }

    private val locationRequest: LocationRequest

    private val locationCallback: FusedLocationCallback

    init {
        // From the base class this asks for updates every 5000 ms but accepts them as often as
        // every 1000 ms; a displacement of 0 delivers each fix however little the device moved.
        locationRequest = LocationRequest.create().apply {
            setInterval(this@FusedLocationProvider.getIntervalMillis())
            setFastestInterval(this@FusedLocationProvider.getFastestIntervalMillis())
            setSmallestDisplacement(0f)
            setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY)
        }
        // Kept as one instance because removeLocationUpdates in stop matches the registered
        // callback by instance.
        locationCallback = FusedLocationCallback(callback)
    }

    private fun getFusedClient(): FusedLocationProviderClient = fusedClient.value

    /**
     * The permission check is suppressed, so location permission must already be granted before
     * start is called.
     */
    @SuppressLint("MissingPermission")
    override fun start() {
        getFusedClient().requestLocationUpdates(locationRequest, locationCallback, Looper.getMainLooper())
        // The cached location can be null when no fix is known yet, which the nullable onLocation
        // parameter allows.
        getFusedClient().lastLocation.addOnSuccessListener { location ->
            getCallback().onLocation(location)
        }
    }

    override fun stop() {
        getFusedClient().removeLocationUpdates(locationCallback)
    }

    private class FusedLocationCallback(
            private val callback: LocationCallback
    ) : com.google.android.gms.location.LocationCallback() {

        override fun onLocationResult(result: LocationResult) {
            super.onLocationResult(result)
            // A result may hold several fixes; only the most recent one is forwarded.
            callback.onLocation(result.lastLocation)
        }
    }
}
