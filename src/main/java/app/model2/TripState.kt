package app.model2

/**
 * Nullable flags may be absent. pickup, stops and dropoff can be reassigned after construction.
 */
class TripState (
    val visible: Boolean?,
    val rating: Float?,
    val isFavorite: Boolean?,
    val isActive: Boolean?,
    var pickup: GeoPoint? = null,
    val isRequired: Boolean = false,
    var stops: List<GeoPoint>? = null,
    var dropoff: GeoPoint? = null,
    val isInstant: Boolean?,
    val price: Float?,
    val isScheduled: Boolean?,
    val isEditable: Boolean = true
) {
    /** Where the pin marker stands; nothing sets it unless a caller does. */
    var pinPoint: GeoPoint? = null
}
