package app.booking.model

import app.json.JsonField

/**
 * The driver assigned to an order: the car, where it is and whether the passenger may call.
 */
class Driver {
    @JsonField("car")
    var name: Car = Car()

    @JsonField("location")
    var location: GeoLocation? = null

    @JsonField("call")
    var options: Call? = null

    class Car {
        @JsonField("identifier")
        var identifier: String? = null
        @JsonField("brand")
        var brand: String? = null
        @JsonField("model")
        var model: String? = null
        @JsonField("color")
        var color: String? = null
        @JsonField("regNum")
        var regNum: String? = null
    }

    class Call {
        @JsonField("allow")
        var allow = false
        @JsonField("numbers")
        var numbers: List<String>? = null
    }
}
