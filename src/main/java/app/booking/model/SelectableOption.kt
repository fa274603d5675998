/*
 * Describes an option listed on an order: id, name, type, a Float value, and whether it is
 * selected or mandatory. The Booleans start false.
 */
package app.booking.model

import app.json.JsonField

class SelectableOption {
    @JsonField("id")
    var optionId: Long = 0

    @JsonField("name")
    var optionName: String? = null

    @JsonField("type")
    var optionType: String? = null

    @JsonField("value")
    var optionValue = 0f

    @JsonField("selected")
    var selected = false

    @JsonField("mandatory")
    var mandatory = false
}
