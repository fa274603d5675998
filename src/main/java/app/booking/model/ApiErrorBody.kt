package app.booking.model

import app.json.JsonField

/**
 * The body of the server's answer to a failed call.
 */
class ApiErrorBody {
    @JsonField("code")
    var code = 0
    @JsonField("message")
    var message: String = ""
}
