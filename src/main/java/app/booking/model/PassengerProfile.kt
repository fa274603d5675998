/*
 * Holds a passenger's id, three name parts and phone; the id starts at 0 and the strings at null.
 */
package app.booking.model

import app.json.JsonField

class PassengerProfile {
    @JsonField("id")
    var passengerId: Long = 0

    @JsonField("firstName")
    var firstName: String? = null

    @JsonField("middleName")
    var middleName: String? = null

    @JsonField("lastName")
    var lastName: String? = null

    @JsonField("phone")
    var phone: String? = null
}
