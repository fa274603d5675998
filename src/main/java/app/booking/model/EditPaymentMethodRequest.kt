/*
 * Request body wrapping one payment method under the JSON key paymentMethod.
 */
package app.booking.model

import app.json.JsonField

class EditPaymentMethodRequest(
    @JsonField("paymentMethod") val paymentMethod: PaymentMethodDto
)
