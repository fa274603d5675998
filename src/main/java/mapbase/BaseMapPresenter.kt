package mapbase

import android.location.Location
import app.model2.VisibleRectangle

/**
 * What a map screen's presenter hears from its map: lifecycle, location fixes and the map's size
 * and position.
 */
interface BaseMapPresenter {
    fun onPause()
    fun onResume()
    fun onLocationReceived(location: Location, visibleRectangle: VisibleRectangle?)
    fun onLocationUpdated(location: Location, visibleRectangle: VisibleRectangle?)
    fun onDestroy()
    fun onSizeChanged(width: Int, height: Int)
    fun onMapLocationChanged(location: Location)
}
