package app.util

import uz.onlinetaxi.client.R

/**
 * String resources of the month names in the form that follows a day number ("15 of March"),
 * January first, so a zero-based month indexes them.
 */
object DayNameUtils {

    val dayIds = listOf(
        R.string.month_of_january, R.string.month_of_february, R.string.month_of_march,
        R.string.month_of_april, R.string.month_of_may, R.string.month_of_june,
        R.string.month_of_jule, R.string.month_of_august, R.string.month_of_september,
        R.string.month_of_october, R.string.month_of_november, R.string.month_of_december
    )

    val dayNames = dayIds

    fun dayNames(): List<Int> = dayIds

    fun monthNames(): List<Int> = dayIds
}
