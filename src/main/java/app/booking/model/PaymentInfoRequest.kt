package app.booking.model

import app.json.JsonField

/**
 * Asks for the service that serves a point.
 */
class PaymentInfoRequest(
    @JsonField("latitude") val latitude: Double,
    @JsonField("longitude") val longitude: Double
)
