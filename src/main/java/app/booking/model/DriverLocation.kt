/*
 * Pairs a driver id from JSON "id" with a nullable geo location.
 */
package app.booking.model

import app.json.JsonField

class DriverLocation {
    @JsonField("id")
    var driverId: Long = 0

    @JsonField("location")
    var location: GeoLocation? = null
}
