package mapconfig

/**
 * The app-wide server and map settings, set once by App.onCreate. Each setter takes the value for
 * the primary tile source first and for the secondary one second.
 */
object MapConfig {
    /** The taxi server's address; the HTTP client reads it. */
    var baseUrl: String = ""

    var primaryAttribution: String = ""
        private set
    var secondaryAttribution: String = ""
        private set
    var primaryTileSize: Int = 256
        private set
    var secondaryTileSize: Int = 256
        private set
    var primaryTileUrl: String = ""
        private set
    var secondaryTileUrl: String = ""
        private set
    var primaryMaxZoom: Int = 0
        private set
    var secondaryMaxZoom: Int = 0
        private set
    var primaryMinZoom: Int = 0
        private set
    var secondaryMinZoom: Int = 0
        private set
    /** The starting zoom of the Google-style map and of the OSM map. */
    var googleDefaultZoom: Double = 0.0
        private set
    var osmDefaultZoom: Double = 0.0
        private set
    var minZoom: Double = 0.0
        private set
    var maxZoom: Double = 0.0
        private set

    fun setAttribution(primary: String, secondary: String) {
        primaryAttribution = primary
        secondaryAttribution = secondary
    }

    fun setTileSize(primary: Int, secondary: Int) {
        primaryTileSize = primary
        secondaryTileSize = secondary
    }

    fun setTileUrls(primary: String, secondary: String) {
        primaryTileUrl = primary
        secondaryTileUrl = secondary
    }

    fun setMaxZoom(primary: Int, secondary: Int) {
        primaryMaxZoom = primary
        secondaryMaxZoom = secondary
    }

    fun setMinZoom(primary: Int, secondary: Int) {
        primaryMinZoom = primary
        secondaryMinZoom = secondary
    }

    fun setDefaultZoom(google: Double, osm: Double) {
        googleDefaultZoom = google
        osmDefaultZoom = osm
    }

    fun setZoomRange(min: Double, max: Double) {
        minZoom = min
        maxZoom = max
    }
}
