package app.booking.model

import app.json.JsonField

class KeyedId {
    /**
     * The JSON "id" maps to entryId, and key defaults to an empty string.
     */
    @JsonField("id")
    var entryId: Long = 0

    @JsonField("key")
    var key: String = ""
}
