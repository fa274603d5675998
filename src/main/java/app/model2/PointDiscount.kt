/*
 * Pairs a numeric discount amount with an optional color string.
 */
package app.model2

data class PointDiscount(
  val amount: Double,
  val color: String?
)
