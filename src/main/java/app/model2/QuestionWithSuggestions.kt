/*
 * Bundles a question's text with its list of selectable suggestions.
 */
package app.model2

class QuestionWithSuggestions(
  id: Int,
  val question: String,
  val suggestions: ArrayList<Suggestion>
)
