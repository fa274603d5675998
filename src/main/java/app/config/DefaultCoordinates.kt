package app.config

/**
 * Fixed values shared by the screens and the data layer.
 */
object DefaultCoordinates {
    /** Phone numbers that log in to the demo account without an SMS from the server. */
    val testPhones = listOf("998000000000")

    val availableLanguages = BuildConfig.availableLanguages.toList()

    /** Where the map opens before a location is known. */
    val startLatitude = BuildConfig.defaultLatLon[0].toDouble()
    val startLongitude = BuildConfig.defaultLatLon[1].toDouble()

    /** Map zoom levels and tile sizes that App hands to MapConfig. */
    const val DEFAULT_GOOGLE_MAP_ZOOM = 16
    const val DEFAULT_OSM_MAP_ZOOM = 16
    const val MIN_ZOOM_LEVEL_OSM = 3
    const val MAX_ZOOM_LEVEL_OSM = 19
    const val TILE_YANDEX_SIZE_PIXELS = 256
    const val TILE_YANDEX_MIN_ZOOM_LEVEL = 1
    const val TILE_YANDEX_MAX_ZOOM_LEVEL = 19

    /**
     * The map zoom above which pickup point markers and their price cards are shown (Google
     * zoom and the OSM zoom the app uses).
     */
    const val GOOGLE_MARKER_ZOOM_LIMIT = 15f
    const val MARKER_ZOOM_LIMIT = 15f

    /** The map zoom above which the service's zone is looked up for the map centre. */
    const val GOOGLE_SERVICE_ZOOM_LIMIT = 10f
    const val SERVICE_ZOOM_LIMIT = 10f

    /** Pickup points within this many metres of the client count as nearby. */
    const val NEAREST_PICKUP_DISTANCE = 150

    /** The fewest minutes ahead that an order may be scheduled for. */
    val minOrderDelay = 30

    /**
     * The order states (OrderState.stateId) in which the client may still change how the order
     * is paid: before the ride starts.
     */
    val changePaymentMethodStatusCode = listOf(1, 7, 2, 3)

    /** Read by the options screen and not used further. */
    val defaultValue = 0
}
