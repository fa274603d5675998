package app.booking.model

import app.json.JsonField

/**
 * A question of the ride's rating with the answers to pick from.
 */
class GroupEntity {
    @JsonField("question")
    var question: String = ""
    @JsonField("multichoice")
    var multichoice = false
    @JsonField("suggestions")
    var suggestions: List<String> = emptyList()
}
