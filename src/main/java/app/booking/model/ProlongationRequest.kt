/*
 * Request body giving a count of minutes under the JSON key minutes.
 */
package app.booking.model

import app.json.JsonField

class ProlongationRequest(
    @JsonField("minutes") val minutes: Int
)
