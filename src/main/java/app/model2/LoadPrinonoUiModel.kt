/*
 * Pairs a page number and query with a callback that receives loaded items.
 */
package app.model2

data class LoadPrinonoUiModel(
	val page: Int,
	val query: String,
	val successAction: (List<NamedItem>) -> Unit
)
