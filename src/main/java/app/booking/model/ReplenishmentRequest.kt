package app.booking.model

import app.json.JsonField
import java.math.BigDecimal

/** A top-up of the personal account by the amount, from the payment method (a card added through the gateway). */
class ReplenishmentRequest(
    @JsonField("methodId") val methodId: Long?,
    @JsonField("amount") val amount: BigDecimal
)
