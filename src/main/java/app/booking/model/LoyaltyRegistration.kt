/*
 * Request body sending one referral code under the JSON key referralCode.
 */
package app.booking.model

import app.json.JsonField

class LoyaltyRegistration(
    @JsonField("referralCode") val referralCode: String
)
