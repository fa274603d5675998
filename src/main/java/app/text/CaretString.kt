package app.text

/**
 * A string and the side of it the caret belongs to, as CaretCursor walks it.
 */
class CaretString(val string: String, val kind: Kind) {

    val length: Int
        get() = string.length

    sealed class Kind {
        object Start : Kind()
        object End : Kind()
    }
}
