/*
 * Holds one tariff's price estimate and turns its cost into display text according to the cost
 * type.
 */
package app.model2

import app.ui.extensions.formatAmount

data class EstimationOrder(
  val tariffId: Long,
  val cost: Cost,
  var submissionTime: Long?,
  val estimationToken: String?,
  val tokenTTLSeconds: Int?
) {

  fun formatCost(currencySign: String, priceFrom: String): String {
    // For example, with type "minimum", priceFrom "from %s" and sign "$", the result is "from "
    // plus the formatted amount plus "$". Unknown types format the same way.
    return when (cost.type) {
      "approximate" -> {
        "~ ${cost.amount.formatAmount()} $currencySign"
      }
      "total" -> {
        "${cost.amount.formatAmount()} $currencySign"
      }
      "minimum" -> {
        priceFrom.replace("%s", "${cost.amount.formatAmount()}${currencySign}")
      }
      else -> priceFrom.replace("%s", "${cost.amount.formatAmount()}${currencySign}")
    }
  }

}
