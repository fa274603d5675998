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

    /** The fewest minutes ahead that an order may be scheduled for. */
    val minOrderDelay = 30
}
