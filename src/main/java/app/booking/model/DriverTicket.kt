/*
 * Passenger and vehicleInfo start as fresh objects rather than null, so callers need no null check
 * on them. Only carInfo and tag may be null. The id is zero until set, and cost is an exact
 * BigDecimal.
 */
package app.booking.model

import app.json.JsonField
import java.math.BigDecimal

/**
 * A driver's intercity trip in full, with the driver's contact.
 */
class DriverTicket {
    @JsonField("id")
    var id: Long = 0
    @JsonField("passenger")
    var passenger: PassengerProfile = PassengerProfile()
    @JsonField("origin")
    var origin: String = ""
    @JsonField("destination")
    var destination: String = ""
    @JsonField("desiredDateTime")
    var desiredDateTime: String = ""
    @JsonField("cost")
    var cost: BigDecimal = BigDecimal.ZERO
    @JsonField("carInfo")
    var carInfo: String? = null
    @JsonField("vehicleInfo")
    var vehicleInfo: VehicleInfo = VehicleInfo()
    @JsonField("tag")
    var tag: String? = null
}
