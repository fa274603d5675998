package app.booking.model

import app.json.JsonField

class ClientAddressNetworkModel(
    @JsonField("address") val address: AddressDto,
    @JsonField("entrance") val entrance: String?,
    @JsonField("flat") val flat: String?,
    @JsonField("comment") val comment: String?,
    @JsonField("pickupPointId") val pickupPointId: Long?
)
