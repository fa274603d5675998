/*
 * Wraps one BigDecimal amount, so decimal precision stays exact.
 */
package app.model2

import java.math.BigDecimal

class Amount(
  val amount: BigDecimal
)
