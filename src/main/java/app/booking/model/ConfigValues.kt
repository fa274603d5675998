package app.booking.model

import app.json.JsonField

/**
 * Delays of the address search as Kotlin Duration strings, for example "300ms".
 */
class ConfigValues {
    @JsonField("searchDelayShort")
    var searchDelayShort: String? = null
    @JsonField("searchDelayLong")
    var searchDelayLong: String? = null
}
