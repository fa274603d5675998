/*
 * Sends a tariff id with an optional list of selected option ids.
 */
package app.booking.model

import app.json.JsonField

class TariffOptionsRequest(
    @JsonField("tariffId") val tariffId: Long,
    @JsonField("options") val optionIds: List<Long>?
)
