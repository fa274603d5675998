package app.booking.model

import app.json.JsonField
import java.math.BigDecimal

/**
 * The client's personal account: the tax percent as text, the fields a top-up asks for and
 * its balance.
 */
class SettingsEntity {
    @JsonField("taxPercent")
    var taxPercent: String = ""
    @JsonField("fieldTypes")
    var fieldTypes: List<String>? = null
    @JsonField("balance")
    var balance: BigDecimal = BigDecimal.ZERO
}
