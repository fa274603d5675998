/*
 * Holds a balance with its type, plus optional reserve, overdraft and amounts.
 */
package app.model2

import com.gartebex.CapabilityType
import java.math.BigDecimal

class AccountBalance(
	val balance: BigDecimal,
	val type: CapabilityType,
	val reserve: BigDecimal?,
	val overdraft: BigDecimal?,
	val amounts: Array<BigDecimal>?
)
