/*
 * Wraps a required AddressDto. Entrance, flat, comment and pickupPointId are optional and become
 * null when the constructor call omits them.
 */
package app.booking.model

import app.json.JsonField

class ClientAddressNetworkModel(
    @JsonField("address") val address: AddressDto,
    @JsonField("entrance") val entrance: String? = null,
    @JsonField("flat") val flat: String? = null,
    @JsonField("comment") val comment: String? = null,
    @JsonField("pickupPointId") val pickupPointId: Long? = null
)
