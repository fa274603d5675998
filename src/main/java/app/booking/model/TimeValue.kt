package app.booking.model

import app.json.JsonField

/**
 * Both fields are non-null strings. Any new field must also be added to toString.
 */
data class TimeValue(
    @JsonField("type") val type: String,
    @JsonField("value") val value: String) {

    // String form under the network model's name
    override fun toString(): String = "TimeNetworkModel(type=$type, value=$value)"
}
