package app.booking.model

import app.json.JsonField

/**
 * A payment method as the server names it: type "cash", "personalAccount", "contractor",
 * "credit_card", "external" (a payment service) or "replenishment" (one that also tops the account
 * up and pays a debt); id and number for a card, contractor or service.
 */
class PaymentMethodDto(
    @JsonField("type") val type: String,
    @JsonField("id") val timestamp: Long?,
    @JsonField("number") val number: String?,
    @JsonField("flag") val flag: Boolean?
)
