package app.booking.model

import app.json.JsonField

class DispatcherCall {
    /**
     * allow is a String, not a Boolean, and defaults to null.
     */
    @JsonField("allow")
    var allow: String? = null

    @JsonField("number")
    var number: String? = null
}
