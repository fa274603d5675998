/*
 * Request body sending one promo code string under the JSON key code.
 */
package app.booking.model

import app.json.JsonField

class PromoCodeRequest(
    @JsonField("code") val code: String
)
