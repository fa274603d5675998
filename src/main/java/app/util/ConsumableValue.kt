package app.util

/**
 * A helper for consuming a value only once.
 */
open class ConsumableValue<T>(private val value: T) {
    /**
     * Every consume() after the first returns null, so a null result cannot tell a consumed value
     * from a stored null.
     */
    private var consumed = false

    fun consume(): T? =
        when {
            consumed -> null
            else -> {
                consumed = true
                value
            }
        }
}
