/*
 * Holds optional entrance, flat and comment details for an address, all null by default.
 */
package app.booking.model

import app.json.JsonField

class AddressDetails(
    @JsonField("entrance") var entrance: String? = null,
    @JsonField("flat") var flat: String? = null,
    @JsonField("comment") var comment: String? = null
)
