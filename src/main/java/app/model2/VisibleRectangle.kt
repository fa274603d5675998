/*
 * Corners of a map area, given as the latitude and longitude of the top-left and bottom-right
 * points.
 */
package app.model2

data class VisibleRectangle(val leftTopLat: Double, val leftTopLong: Double, val rightBottomLat: Double, val rightBottomLon: Double)
