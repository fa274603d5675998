package app.location

import android.location.Location
import java.util.concurrent.atomic.AtomicReference

/**
 * Holds the last known location and when it was last updated.
 */
interface HavingLocation {
    var lastUpdateTime: Long
    val locationRef: AtomicReference<Location>
}
