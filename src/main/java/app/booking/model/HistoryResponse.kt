package app.booking.model

import app.json.JsonField

/**
 * The line an order's car drove or will drive.
 */
class HistoryResponse {
    @JsonField("coordinates")
    var coordinates: Line? = null

    /**
     * Points as [longitude, latitude] pairs.
     */
    class Line {
        @JsonField("coordinates")
        var coordinates: List<List<Double>>? = null

        val points
            get() = coordinates
    }
}
