/*
 * Groups a service kind with its id, city settings, location, tariffs, message and lptype. Only
 * kind comes through the constructor, defaulting to an empty string; the body vals start at null.
 */
package app.booking.model

import app.json.JsonField

class ServiceInfo(
    @JsonField("kind") val kind: String = "") {
    @JsonField("serviceId") val serviceId: String? = null
    @JsonField("settings") val settings: CityConfig? = null
    @JsonField("location") val location: GeoLocation? = null
    @JsonField("tariffs") val tariffs: List<TariffInfo>? = null
    @JsonField("message") val message: String? = null
    @JsonField("lptype") val lptype: String? = null
}
