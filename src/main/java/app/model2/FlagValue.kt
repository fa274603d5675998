/*
 * Wraps a single boolean flag in its own object.
 */
package app.model2

class FlagValue(
  val flag: Boolean
)
