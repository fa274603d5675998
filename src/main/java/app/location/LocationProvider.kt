/*
 * Base for location sources: holds the context, the single callback that receives fixes and fixed
 * update intervals, leaving start and stop to subclasses.
 */
package app.location

import android.content.Context
import android.location.Location

abstract class LocationProvider(
        private val context: Context,
        private val callback: LocationCallback
) {
    /**
     * Preferred update interval of 5 seconds; the fastest interval caps delivery at one per
     * second.
     */
    private val intervalMillis = 5000L
    private val fastestIntervalMillis = 1000L

    protected fun getContext(): Context = context

    protected fun getCallback(): LocationCallback = callback

    protected fun getIntervalMillis(): Long = intervalMillis

    protected fun getFastestIntervalMillis(): Long = fastestIntervalMillis

    abstract fun start()

    abstract fun stop()

    interface LocationCallback {
        fun onLocation(location: Location?)
    }
}
