package app.booking.model

import app.json.JsonField

/**
 * A place where the car takes passengers up, with the discount for starting there.
 */
class PickupPoint {
    @JsonField("address")
    var address: ClientAddressNetworkModel? = null
    @JsonField("discount")
    var discount: Discount? = null
    @JsonField("description")
    var description: String? = null

    class Discount {
        @JsonField("amount")
        var amount = 0.0
        @JsonField("color")
        var color: String? = null
    }
}
