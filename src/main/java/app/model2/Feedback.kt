package app.model2

/**
 * rate is not range-checked; suggestions and comment may be null.
 */
data class Feedback(
  val rate: Int,
  val suggestions: List<String>?,
  var comment: String?
) {

  // The argument is ignored; the comment is always reset to null.
  fun clearComment(value: String?) {
    comment = null
  }
}
