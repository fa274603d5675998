/*
 * Immutable per-day record: date parts, balance amounts and a friends count, with data-class
 * equality.
 */
package app.model2

import java.math.BigDecimal

data class DayStat(
	val date: String,
	val year: Int,
	val month: Int,
	val day: Int,
	val plusBalance: BigDecimal,
	val plusBalanceRef: BigDecimal,
	val minusBalance: BigDecimal,
	val plusFriends: Int
)
