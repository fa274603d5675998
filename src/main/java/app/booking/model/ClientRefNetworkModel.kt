/*
 * A bare reference holding one Long id, zero until set.
 */
package app.booking.model

import app.json.JsonField

class ClientRefNetworkModel {
    @JsonField("id")
    var id: Long = 0
}
