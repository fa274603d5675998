package app.booking.model

import app.json.JsonField

/**
 * The answer to a created order.
 */
class Order {
    @JsonField("id")
    var id: Long = 0
}
