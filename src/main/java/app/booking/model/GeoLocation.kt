/*
 * The constructor takes latitude then longitude, unlike the [longitude, latitude] pairs used in
 * route geometry.
 */
package app.booking.model

import app.json.JsonField

class GeoLocation(
    @JsonField("latitude") val latitude: Double,
    @JsonField("longitude") val longitude: Double
)
