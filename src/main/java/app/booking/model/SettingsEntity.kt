package app.booking.model

import app.json.JsonField

/**
 * The client's personal account: the tax percent as text, and the fields a top-up asks for.
 */
class SettingsEntity {
    @JsonField("taxPercent")
    var taxPercent: String = ""
    @JsonField("fieldTypes")
    var fieldTypes: List<String>? = null
}
