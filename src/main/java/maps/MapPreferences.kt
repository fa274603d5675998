package maps

import app.config.DefaultCoordinates
import tiles.TileSourceType

/**
 * The zoom and tile source a map starts with.
 */
object MapPreferences {

    fun currentZoom(): Double = DefaultCoordinates.DEFAULT_OSM_MAP_ZOOM.toDouble()

    fun tileSourceType(): TileSourceType = TileSourceType.DEFAULT
}
