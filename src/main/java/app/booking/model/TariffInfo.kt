/*
 * Describes one tariff with its options, a BigDecimal minimum cost and cost-change rules. id,
 * name, options, minCost and costChangeAllowed are non-null; icon, description, costChangeStep,
 * hint and showEstimation may be null.
 */
package app.booking.model

import app.json.JsonField
import java.math.BigDecimal

class TariffInfo(
    @JsonField("id") val id: Long,
    @JsonField("name") val name: String,
    @JsonField("icon") val icon: String?,
    @JsonField("description") val description: String?,
    @JsonField("options") val options: List<ServiceOption>,
    @JsonField("minCost") val minCost: BigDecimal,
    @JsonField("costChangeAllowed") val costChangeAllowed: Boolean,
    @JsonField("costChangeStep") val costChangeStep: BigDecimal?,
    @JsonField("hint") val hint: String?,
    @JsonField("showEstimation") val showEstimation: Boolean?
)
