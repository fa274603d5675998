/*
 * An integer rate with an optional suggestion list and comment, as JSON.
 */
package app.booking.model

import app.json.JsonField

class FeedbackRequest(
    @JsonField("rate") val rate: Int,
    @JsonField("suggestions") val suggestions: List<String>?,
    @JsonField("comment") val comment: String?
)
