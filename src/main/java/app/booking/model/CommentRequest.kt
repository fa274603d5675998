/*
 * Wraps one comment string, sent under the JSON key "comment".
 */
package app.booking.model

import app.json.JsonField

class CommentRequest(
    @JsonField("comment") private var comment: String
)
