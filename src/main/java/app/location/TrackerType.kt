package app.location

/**
 * The location trackers the app can run: the platform GPS or Google's fused provider.
 */
enum class TrackerType(val value: String) {
    GPS("GPS"),
    GOOGLE("GOOGLE"),
}
