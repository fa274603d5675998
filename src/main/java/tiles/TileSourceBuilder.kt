package tiles

import app.mapsupport.createTileSource
import org.osmdroid.tileprovider.tilesource.ITileSource

/**
 * Builds the tile source of a type; null when its URL is unusable.
 */
class TileSourceBuilder(private val type: TileSourceType) {

    fun build(): ITileSource? = createTileSource(type == TileSourceType.YANDEX)
}
