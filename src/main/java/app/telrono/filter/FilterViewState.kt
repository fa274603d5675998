package app.telrono.filter

/**
 * What the ticket filter header shows. Empty strings, null tags and a (-1, -1) date mean "not
 * set".
 */
class FilterViewState {
    var origin: String = ""
    var destination: String = ""
    var tags: String? = null
    var time: String = ""

    /**
     * Month (zero-based) and day of month.
     */
    var datePair: Pair<Int?, Int?> = Pair(-1, -1)

    /** The origin is not a filter: tickets load only once it is chosen. */
    fun hasActiveFilter(): Boolean =
        destination.isNotEmpty() || !tags.isNullOrEmpty() || time.isNotEmpty() ||
            (datePair.first != -1 && datePair.second != -1)
}
