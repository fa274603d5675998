package tiles

/**
 * The tile servers the OSM map can draw from (app.mapsupport.createTileSource builds them).
 */
enum class TileSourceType {
    DEFAULT,
    YANDEX,
}
