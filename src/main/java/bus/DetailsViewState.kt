package bus

import app.model2.CustomMarker
import app.model2.Driver
import app.model2.GeoPoint

/**
 * What the map shows, posted on RxBus and drawn by MapPresenter.applyMapCustomizing. Each post is
 * applied as a whole: a null value leaves that part of the map as it is.
 */
class DetailsViewState(
    /** The map takes touches (false lays the clickable overlay over it). */
    var loading: Boolean = true,
    /** The map moves here. */
    val centerPoint: GeoPoint? = null,
    /** The route's addresses, drawn as markers. */
    val waypoints: List<GeoPoint>? = null,
    /** Where the flag marker stands. */
    val flagPosition: GeoPoint? = null,
    /** Where the car marker stands. */
    val carPosition: GeoPoint? = null,
    val zoom: Float? = null,
    val mapPadding: Number? = null,
    /** The map is cleared before the rest is drawn. */
    val clearMap: Boolean? = null,
    /** The route line; drawn on the order processing and history details maps only. */
    var routePoints: List<GeoPoint>? = null,
    /** Route points closer than this to their predecessor are left out. */
    val routeSplitDistance: Float? = null,
    val previewPadding: Float = 0f,
    /** The camera takes in all the waypoints. */
    var routeEnabled: Boolean = false,
    val routePadding: Float = 0f,
    /** Shows the user's location marker; false hides it. */
    val centerOnLocation: Boolean = false,
    val drivers: List<Driver>? = null,
    /** true zooms in, false zooms out. */
    val progress: Boolean? = null,
    val orderStatus: CustomMarker? = null,
    val pinEnabled: Boolean = false,
    val showWholeLineString: Boolean = false,
)
