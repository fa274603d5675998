/*
 * Reads a CaretString one character at a time from a mutable position; next() returns the
 * character there and advances, or null once past the end.
 */
package app.caret

import app.text.CaretString

open class CaretCursor(private val caretString: CaretString, private var position: Int = 0) {
    /**
     * End-kind strings also count position equal to length.
     */
    open fun hasPrevious() = when (caretString.kind) {
        is CaretString.Kind.Start -> position < caretString.length
        is CaretString.Kind.End -> position <= caretString.length || position == 0 && caretString.length == 0
    }

    open fun hasNext() = position < caretString.length
    open fun next() = when {
        position < caretString.string.length -> caretString.string.toCharArray().get(position++)
        else -> null
    }
}
