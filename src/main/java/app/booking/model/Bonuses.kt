/*
 * Holds a BigDecimal balance starting at zero and optional fare details. Every fare detail field
 * starts null, so readers must check each one before use.
 */
package app.booking.model

import app.json.JsonField
import java.math.BigDecimal

class Bonuses {
    @JsonField("balance")
    var balance: BigDecimal = BigDecimal.ZERO

    @JsonField("fareDetails")
    var fareDetails: FareDetails? = null

    /**
     * capabilityType is "min-max" or "options".
     */
    class FareDetails {
        @JsonField("capabilityType")
        var capabilityType: String? = null
        @JsonField("reserve")
        var reserve: BigDecimal? = null
        @JsonField("overdraft")
        var overdraft: BigDecimal? = null
        @JsonField("amounts")
        var amounts: Array<BigDecimal>? = null
    }
}
