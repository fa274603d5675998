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
        var brand: String = ""
        @JsonField("model")
        var model: String = ""
        @JsonField("color")
        var color: String = ""
        @JsonField("regNum")
        var regNum: String = ""
    }

    class Call {
        @JsonField("allow")
        var allow: String = ""
        @JsonField("numbers")
        var numbers: ArrayList<String>? = null
    }
}
