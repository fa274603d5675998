package maps

/**
 * Which map engine shows the map; NONE until one is chosen.
 */
enum class MapType {
    NONE,
    GOOGLE,
    OSM,
}
