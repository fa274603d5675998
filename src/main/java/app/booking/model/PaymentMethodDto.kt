package app.booking.model

import app.json.JsonField

/**
 * A payment method as the server names it: type "cash", "personalAccount", "contractor" or
 * "credit_card"; id and number for a card or contractor.
 */
class PaymentMethodDto(
    @JsonField("type") val type: String,
    @JsonField("id") val timestamp: Long?,
    @JsonField("number") val number: String?,
    @JsonField("flag") val flag: Boolean?
)
