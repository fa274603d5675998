package app.booking.model

import app.json.JsonField

/**
 * The path of an order's chat on the messenger server.
 */
class ChatPath {
    @JsonField("path")
    var path: String = ""
}
