/*
 * Supports multi-key sorting: compareBySelectors wraps selectors in SelectorComparator, which
 * passes each selector's pair of results to compareValues.
 */
package comparisons

fun <T> compareBySelectors(vararg selectors: (T) -> Comparable<*>?): Comparator<T> {
    // Zero selectors throws IllegalArgumentException.
    require(selectors.size > 0)
    return SelectorComparator(selectors)
}

// nulls sort before any non-null value
fun <T : Comparable<*>?> compareValues(a: T?, b: T?): Int {
    if (a === b) return 0
    if (a == null) return -1
    if (b == null) return 1

    return (a as Comparable<Any>).compareTo(b)
}

/**
 * When a equals b, a is returned.
 */
fun <T : Comparable<T>> smaller(a: T, b: T): T = if (a > b) b else a

@Suppress("UNCHECKED_CAST")
fun <T : Comparable<T>?> naturalOrder(): Comparator<T> =
    NaturalOrderComparator as Comparator<T>
