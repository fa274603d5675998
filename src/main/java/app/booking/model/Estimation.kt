package app.booking.model

import app.json.JsonField

/**
 * The price of a route for each tariff asked, with the route's line and length (metres).
 */
class Estimation {
    @JsonField("features")
    var features: List<Feature> = emptyList()

    @JsonField("geometry")
    var geometry: Geometry? = null

    @JsonField("distance")
    var distance: Double? = null

    class Feature {
        @JsonField("tariffId")
        var tariffId: Long = 0
        @JsonField("cost")
        var cost: PriceBreakdown = PriceBreakdown()
        @JsonField("submissionTime")
        var submissionTime: Long? = null
        @JsonField("estimationToken")
        var estimationToken: String? = null
        @JsonField("tokenTTLSeconds")
        var tokenTTLSeconds: Int? = null
    }

    /**
     * Points as [longitude, latitude] pairs.
     */
    class Geometry {
        @JsonField("coordinates")
        var coordinates: List<List<Double>>? = null
    }
}
