package app.location

import android.location.Location

/**
 * An event of the location stream: a new fix, or a change of the enabled providers.
 */
sealed class LocationFix {
    class LocationUpdateEvent(val location: Location, val isFirst: Boolean) : LocationFix()
    class ProvidersChanged : LocationFix()
}
