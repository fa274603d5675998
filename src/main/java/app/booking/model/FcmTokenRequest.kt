/*
 * Request body carrying one token string under the JSON key fcmToken.
 */
package app.booking.model

import app.json.JsonField

class FcmTokenRequest(
    @JsonField("fcmToken") val fcmToken: String
)
