/*
 * Strings default to empty and numbers to zero. Only carInfo and comment may be null, and
 * vehicleInfo starts as a fresh VehicleInfo rather than null. Cost is a BigDecimal, so fares stay
 * exact.
 */
package app.booking.model

import app.json.JsonField
import java.math.BigDecimal

/**
 * A driver's intercity trip in a search result.
 */
class DriverShortTicket {
    @JsonField("requestId")
    var requestId: Long = 0
    @JsonField("userId")
    var userId: Long = 0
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
    @JsonField("comment")
    var comment: String? = null
}
