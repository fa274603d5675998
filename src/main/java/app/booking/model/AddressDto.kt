/*
 * An address as JSON: its formatted name, with optional components, bounds and coordinates.
 */
package app.booking.model

import app.json.JsonField

class AddressDto(
    @JsonField("formattedName") val formattedName: String,
    @JsonField("components") val components: List<AddressComponentDto>?,
    @JsonField("bounds") val bounds: BoundsDto?,
    @JsonField("coordinates") val coordinates: GeoLocation?
)
