/*
 * Holds per-city settings read from JSON: card payment and dispatcher-call rules, interface and
 * map choices, geocoding sources and delay, currency, average speed, and whether a destination is
 * required. Boolean and Int fields start at false or 0, and object and list fields start at null
 * until set.
 */
package app.booking.model

import app.json.JsonField

class CityConfig {
    @JsonField("cardPaymentAllowed")
    var cardPaymentAllowed = false

    @JsonField("dispatcherCall")
    var dispatcherCall: DispatcherCall? = null

    @JsonField("mainInterface")
    var mainInterface: String? = null

    @JsonField("geocoding")
    var geocoding: List<String>? = null

    @JsonField("currency")
    var currency: CurrencyInfo? = null

    @JsonField("maps")
    var maps: List<String>? = null

    @JsonField("averageSpeed")
    var averageSpeed = 0

    @JsonField("destinationRequired")
    var destinationRequired = false

    @JsonField("geocodingDelay")
    var geocodingDelay: ConfigValues? = null
}
