package app.booking.model

import app.json.JsonField

/**
 * A town of the intercity tickets.
 */
class HitchHikerNetworkModel {
    @JsonField("identifier")
    var identifier: Long = 0
    @JsonField("name")
    var name: String = ""
    @JsonField("code")
    var code: String? = null
}
