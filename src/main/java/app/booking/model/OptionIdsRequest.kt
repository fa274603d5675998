/*
 * Sends a list of option ids under the JSON key "options".
 */
package app.booking.model

import app.json.JsonField

class OptionIdsRequest(
    @JsonField("options") val optionIds: List<Long>
)
