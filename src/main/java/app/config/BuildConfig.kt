package app.config

/**
 * Build settings of the app that are not in the generated BuildConfig.
 */
object BuildConfig {
    /** The languages the app is translated into. */
    val availableLanguages = arrayOf("en", "ru", "uz")

    /** Latitude and longitude used while no location is known (Tashkent). */
    val defaultLatLon = arrayOf("41.311081", "69.240562")

    /**
     * Extra sliding-menu entries, index by index: title string, icon drawable and link string
     * resource ids as text. This build has none.
     */
    val menuTitles = arrayOf<String>()
    val menuImages = arrayOf<String>()
    val menuLinks = arrayOf<String>()
}
