/*
 * A named address part and its integer level, read from JSON.
 */
package app.booking.model

import app.json.JsonField

class AddressComponentDto(
    @JsonField("level") val level: Int,
    @JsonField("name") val name: String
)
