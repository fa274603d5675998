package app.math

import java.math.BigDecimal

/**
 * The amount both limits allow: the smaller of the two.
 */
fun combine(first: BigDecimal, second: BigDecimal): BigDecimal = first.min(second)
