/*
 * Maps JSON "allow" to paymentType and "number" to paymentLink; both are nullable.
 */
package app.booking.model

import app.json.JsonField

class DispatcherCall {
    @JsonField("allow")
    var paymentType: String? = null

    @JsonField("number")
    var paymentLink: String? = null
}
