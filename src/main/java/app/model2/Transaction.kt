/*
 * Holds one transaction entry: a date string, amount and balance as BigDecimal, an Int type and a
 * Long oft.
 */
package app.model2

import java.math.BigDecimal

data class Transaction (val date: String, val amount: BigDecimal, val balance: BigDecimal, val type: Int, val oft: Long)
