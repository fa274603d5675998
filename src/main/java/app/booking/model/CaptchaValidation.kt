/*
 * Sends a client id with a captcha token and its type as JSON.
 */
package app.booking.model

import app.json.JsonField

class CaptchaValidation(
    @JsonField("clientId") val clientId: Long,
    @JsonField("token") val token: String,
    @JsonField("type") val type: String
)
