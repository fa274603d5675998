/*
 * A vehicle's brand and plate strings, both empty until set.
 */
package app.booking.model

import app.json.JsonField

class VehicleInfo {
    @JsonField("brand")
    var brand: String = ""
    @JsonField("plate")
    var plate: String = ""
}
