/*
 * Collects what is needed to create an order as a data class serialised under JSON keys. It holds
 * the payment method, route, tariff, options, time, comment, bonuses, SMS and voice switches, push
 * updates and an estimation token. Only paymentMethod, route and enablePushUpdates are non-null.
 * tariffId is written under the key "tariff", and toString reports it as "tariff" too.
 */
package app.booking.model

import app.json.JsonField
import java.math.BigDecimal

/**
 * As a data class, equals and hashCode compare all twelve constructor properties, idempotentKey
 * included.
 */
data class CreateOrderParams(
    @JsonField("idempotentKey") val idempotentKey: String?,
    @JsonField("paymentMethod") val paymentMethod: PaymentMethodDto,
    @JsonField("route") val route: List<ClientAddressNetworkModel>,
    @JsonField("tariff") val tariffId: Long?,
    @JsonField("options") val options: List<Long>?,
    @JsonField("time") val time: TimeValue?,
    @JsonField("comment") val comment: String?,
    @JsonField("useBonuses") val useBonuses: BigDecimal?,
    @JsonField("disableSms") val disableSms: Boolean?,
    @JsonField("disableVoice") val disableVoice: Boolean?,
    @JsonField("enablePushUpdates") val enablePushUpdates: Boolean,
    @JsonField("estimationToken") val estimationToken: String?) {

    // String form under the network model's name
    override fun toString(): String =
        "ParamsForCreateOrderNetworkModel(idempotentKey=$idempotentKey, paymentMethod=$paymentMethod, route=$route, tariff=$tariffId, options=$options, time=$time, comment=$comment, useBonuses=$useBonuses, disableSms=$disableSms, disableVoice=$disableVoice, enablePushUpdates=$enablePushUpdates, estimationToken=$estimationToken)"
}
