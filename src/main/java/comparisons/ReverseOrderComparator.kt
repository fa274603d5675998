/*
 * Orders values by compareTo with arguments swapped; reversed() returns the NaturalOrderComparator
 * singleton.
 */
package comparisons

internal object ReverseOrderComparator : Comparator<Comparable<Any>> {
    override fun compare(a: Comparable<Any>, b: Comparable<Any>): Int = b.compareTo(a)

    override fun reversed(): Comparator<Comparable<Any>> = NaturalOrderComparator
}
