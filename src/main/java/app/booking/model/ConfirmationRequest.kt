/*
 * Bundles a required phone number with an optional confirmation type and referral code.
 */
package app.booking.model

import app.json.JsonField

class ConfirmationRequest(
    @JsonField("confirmationType") val confirmationType: String? = null,
    @JsonField("phone") val phone: String,
    @JsonField("referralCode") val referralCode: String? = null
) {
    /**
     * Declared outside the constructor as a val set to null, so callers cannot supply it.
     */
    @JsonField("info")
    val info: RegistrationInfo? = null
}
