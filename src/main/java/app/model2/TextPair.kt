package app.model2

/**
 * kind is checked once at construction and is not stored.
 */
class TextPair(val first: String, val second: String?, kind: Int) {
	init {
		// Only a kind 2 pair may leave the second value out.
		when (kind) {
			1 -> if (second == null) throw NullPointerException("sign")
			2 -> Unit
			else -> if (second == null) throw NullPointerException("model")
		}
	}
}
