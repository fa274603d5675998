/*
 * Holds two Long values under the names first and second.
 */
package app.model2

class LongPair(
  val first: Long,
  val second: Long
)
