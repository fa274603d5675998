/*
 * Builds an osmdroid online tile source from module-level settings that each build overwrites, so
 * the chosen URL, zoom range, tile size and attribution are shared by every source created here.
 * createTileSource picks one of two URL templates, checks the placeholders and returns a source
 * that fills them in for each tile. currentTileSource rebuilds a source from the last stored
 * preference.
 */
package app.mapsupport

import app.config.DefaultCoordinates
import org.osmdroid.tileprovider.tilesource.ITileSource
import org.osmdroid.tileprovider.tilesource.OnlineTileSourceBase
import org.osmdroid.util.MapTileIndex

// TileSource definitions
private var tileUrl = "https://a.tile.openstreetmap.org/{z}/{x}/{y}.png"
private var minZoom = 1
private var maxZoom = 20
private var tileSize = 256
private var attribution = "© OpenStreetMap contributors"
/**
 * Remembers the last preference for currentTileSource and stays null until createTileSource runs.
 */
private var preferOsm: Boolean? = null

fun getMaxZoom(): Int = maxZoom

fun createTileSource(preferred: Boolean?): ITileSource? {
    preferOsm = preferred

    // Only false selects the first URL; true and null both take the else branch.
    if (preferred != true && preferred != null) {
        tileUrl = "https://a.tile.openstreetmap.org/{z}/{x}/{y}.png"
        minZoom = 1
        maxZoom = 20
        tileSize = 256
        attribution = "© OpenStreetMap contributors"
    } else {
        tileUrl = "https://tile0.maps.2gis.com/tiles?x={x}&y={y}&z={z}"
        minZoom = DefaultCoordinates.TILE_YANDEX_MIN_ZOOM_LEVEL ?: 1
        maxZoom = DefaultCoordinates.TILE_YANDEX_MAX_ZOOM_LEVEL ?: 20
        tileSize = DefaultCoordinates.TILE_YANDEX_SIZE_PIXELS ?: 256
        attribution = if ("".isEmpty()) "© OpenStreetMap contributors" else ""
    }

    // The URL must carry all three tile placeholders
    val baseUrl = when {
        tileUrl.isEmpty() -> null
        !tileUrl.contains("{x}") -> null
        !tileUrl.contains("{y}") -> null
        !tileUrl.contains("{z}") -> null
        tileUrl.last() == '/' -> "https://tileserver.example" + tileUrl
        else -> tileUrl
    } ?: return null

    val tileSourceName = when (preferred) {
        true -> "yandex"
        false -> "osm"
        null -> "yandex"
    }

    return object : OnlineTileSourceBase(
        tileSourceName,
        minZoom,
        maxZoom,
        tileSize,
        "",
        arrayOf(baseUrl),
        attribution
    ) {
        override fun getTileURLString(pMapTileIndex: Long): String {
            var zoom = MapTileIndex.getZoom(pMapTileIndex)
            // This reads the shared maxZoom, so a later createTileSource call changes the clamp
            // for sources already built; for example, with maxZoom 20 a zoom-22 request yields
            // z=20.
            if (zoom > getMaxZoom()) {
                zoom = getMaxZoom()
            }
            return this.baseUrl.replace("{z}", zoom.toString()).replace("{x}", MapTileIndex.getX(pMapTileIndex).toString())
                .replace("{y}", MapTileIndex.getY(pMapTileIndex).toString())
        }
    }
}

fun currentTileSource(): ITileSource? {
    return createTileSource(preferOsm)
}
