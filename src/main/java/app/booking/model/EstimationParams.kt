/*
 * Sent under JSON keys: payment method, route points, tariff options, a nullable time, and a
 * pickupPointId that defaults to null.
 */
package app.booking.model

import app.json.JsonField

class EstimationParams(
    @JsonField("paymentMethod") val paymentMethod: PaymentMethodDto,
    @JsonField("route") val route: List<GeoLocation>,
    @JsonField("tariffs") val tariffs: List<TariffOptionsRequest>,
    @JsonField("time") val time: TimeValue?,
    @JsonField("pickupPointId") val pickupPointId: Long? = null
)
