/*
 * Groups the tariff estimates with optional route points and a distance.
 */
package app.model2

data class EstimationsOrder(
  val estimationOrder: List<EstimationOrder>,
  val route: List<GeoPoint>?,
  val distance: Double?
)
