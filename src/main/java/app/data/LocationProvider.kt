/*
 * Supplies device location. startTracking creates a platform or fused tracker, and each fix
 * arrives through onLocation, which keeps the latest in an atomic slot and publishes it as a
 * LocationFix to a subject that observers read as a buffered Flowable. A receiver registered at
 * construction reacts to location provider changes by restarting tracking and publishing
 * ProvidersChanged. A fixed default point from BuildConfig is available when no fix exists.
 */
package app.data

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.location.Location
import android.location.LocationManager
import android.os.Build
import app.config.BuildConfig
import app.domain.LocationSource
import app.location.FusedLocationProvider
import app.location.LocationProvider as LocationTracker
import app.location.PlatformLocationProvider
import app.location.TrackerType
import app.location.LocationFix
import io.reactivex.rxjava3.core.BackpressureStrategy
import io.reactivex.rxjava3.core.Flowable
import io.reactivex.rxjava3.subjects.PublishSubject
import java.util.concurrent.atomic.AtomicReference

class LocationProvider(private val context: Context) : LocationSource, LocationTracker.LocationCallback {

    private var locationTracker: LocationTracker? = null
    /**
     * Holds the latest fix; stopTracking leaves it in place.
     */
    private val lastLocation = AtomicReference<Location>(null)
    private val requiredPermissions = arrayOf(android.Manifest.permission.ACCESS_FINE_LOCATION, android.Manifest.permission.ACCESS_COARSE_LOCATION)
    private val locationEventsSubject: PublishSubject<LocationFix> = PublishSubject.create()
    /**
     * BUFFER keeps every event for a slow subscriber, and the PublishSubject gives each subscriber
     * only the events sent after it subscribes.
     */
    private val locationEventsFlowable: Flowable<LocationFix> = locationEventsSubject.toFlowable(BackpressureStrategy.BUFFER)
    /**
     * Entries 0 and 1 of BuildConfig.defaultLatLon are used as latitude and longitude.
     */
    private val defaultLocation: Location = Location("BuildConfig").apply {
        latitude = BuildConfig.defaultLatLon[0].toDouble()
        longitude = BuildConfig.defaultLatLon[1].toDouble()
    }

    init {
        context.registerReceiver(ProvidersChangedReceiver(), IntentFilter("android.location.PROVIDERS_CHANGED"))
    }

    override fun observeLocationEvents(): Flowable<LocationFix> = locationEventsFlowable

    override fun getLastLocation(): Location? = lastLocation.get()

    override fun isGpsEnabled(): Boolean {
        val locationManager: LocationManager? = this.context.getSystemService("location") as? LocationManager
        return locationManager?.isProviderEnabled(
            LocationManager.GPS_PROVIDER
        ) ?: false
    }

    override fun hasLocationPermissions(): Boolean = Build.VERSION.SDK_INT < 23 || this.requiredPermissions.none {
        this.context.checkSelfPermission(it) == -1
    }

    override fun onLocation(location: Location?) {
        if (location == null) {
            return
        }
        // True only for the first non-null fix since construction, because lastLocation is never
        // cleared: fixes A then B give true then false.
        val z = lastLocation.get() == null
        lastLocation.set(location)
        locationEventsSubject.onNext(LocationFix.LocationUpdateEvent(location, z))
    }

    inner class ProvidersChangedReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // Without permission nothing happens and no event is sent. Otherwise tracking is
            // stopped, restarted only when GPS is enabled, and ProvidersChanged is sent after
            // that.
            if (hasLocationPermissions()) {
                val currentProviders = isGpsEnabled()
                stopTracking()
                if (currentProviders) {
                    startTracking()
                }
                locationEventsSubject.onNext(LocationFix.ProvidersChanged())
            }
        }
    }

    override fun startTracking() {
        // Keeps a single tracker at a time; stopTracking nulls the field so the next start builds
        // a new one.
        if (this.locationTracker != null) {
            return
        }

        // GPS is used only when its value is "GOOGLE"; otherwise the Google tracker is used.
        val trackerType = if (TrackerType.GPS.value == "GOOGLE") TrackerType.GPS else TrackerType.GOOGLE

        this.locationTracker = when (trackerType) {
            TrackerType.GPS -> PlatformLocationProvider(this.context, this)
            else -> FusedLocationProvider(this.context, this)
        }
        this.locationTracker?.start()
    }

    override fun getDefaultLocation(): Location = this.defaultLocation

    override fun stopTracking() {
        this.locationTracker?.stop()
        this.locationTracker = null
    }

}
