package app.booking.model

import app.json.JsonField

/**
 * This class is immutable and, unlike SelectableOption, has no selected flag.
 */
class ServiceOption(
    @JsonField("id") val optionId: Long,
    @JsonField("name") val optionName: String,
    @JsonField("type") val optionType: String,
    @JsonField("value") val optionValue: Float,
    @JsonField("mandatory") val mandatory: Boolean
)
