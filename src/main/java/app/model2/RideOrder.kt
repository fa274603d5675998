/*
 * Ride offer: driver, endpoints, desired time, exact cost, car info, optional note and tag.
 */
package app.model2

import java.math.BigDecimal

class RideOrder(
  id: Long,
  val driver: ContactPerson,
  val origin: String,
  val destination: String,
  val desiredDateTime: String,
  val cost: BigDecimal,
  val note: String?,
  val carInfo: TextPair,
  val tag: String?
)
