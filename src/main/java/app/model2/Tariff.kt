/*
 * Immutable tariff with an id, a name, an optional icon, description and hint, an option list, a
 * minimum cost, a cost-change flag with an optional step, and an optional estimation flag.
 */
package app.model2

import java.math.BigDecimal

data class Tariff(
    val id: Long,
    val name: String,
    val icon: String?,
    val description: String?,
    val options: List<OptionItem>,
    val minCost: BigDecimal,
    val costChangeAllowed: Boolean,
    val costChangeStep: BigDecimal?,
    val hint: String?,
    val showEstimation: Boolean?
)
