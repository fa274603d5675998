/*
 * Ties each capability kind to the string code that names it.
 */
package com.gartebex

enum class CapabilityType(val capabilityType: String) {
  VOLUNTARY("min-max"),
  OPTIONS("options");

  companion object
}
