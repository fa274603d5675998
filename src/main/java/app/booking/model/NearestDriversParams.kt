/*
 * Data class holding a payment method and a tariff id. tariffId goes out under the JSON key
 * "tariff".
 */
package app.booking.model

import app.json.JsonField

data class NearestDriversParams(
    @JsonField("paymentMethod") val paymentMethod: PaymentMethodDto,
    @JsonField("tariff") val tariffId: Long) {

    // String form under the network model's name
    override fun toString(): String =
        "ParamsNearestDriversBodyNetworkModel(paymentMethod=$paymentMethod, tariffId=$tariffId)"
}
