/*
 * Line through points; strokeColor is a packed color int, per @ColorInt.
 */
package app.model2

import androidx.annotation.ColorInt

data class Polyline(
  @ColorInt val strokeColor: Int,
  val strokeWidth: Float,
  val points: List<GeoPoint>
)
