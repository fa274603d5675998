/*
 * Immutable tariff option; JSON "value" maps to weight and "mandatory" maps to isMandatory.
 */
package app.booking.model

import app.json.JsonField

class ServiceOption(
    @JsonField("id") val id: Long,
    @JsonField("name") val name: String,
    @JsonField("type") val type: String,
    @JsonField("value") val weight: Float,
    @JsonField("mandatory") val isMandatory: Boolean
)
