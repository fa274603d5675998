package comparisons

internal class SelectorComparator<T>(private val selectors: Array<out (T) -> Comparable<*>?>) :
    Comparator<T> {
    // the first selector giving a non-zero result decides the order
    override fun compare(o1: T, o2: T): Int {
        // Stays 0 when every selector ties, including when both selected values are null.
        var result = 0
        for (selector in selectors) {
            // A null selected value sorts first.
            val r = compareValues(selector(o1), selector(o2))
            if (r != 0) {
                result = r
                break
            }
        }

        return result
    }
}
