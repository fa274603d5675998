/*
 * Describes a pickup marker: id, resource id, optional color, optional position.
 */
package app.model2

data class PickupPointMarker(
  val id: Long,
  val resId: Int,
  val color: Int?,
  val position: GeoPoint?
)
