package app.telrono.filter

/**
 * Taps on the rows of the ticket filter header: a row opens its picker, its cross clears it.
 */
interface FilterViewCallback {
    fun onOriginClick()
    fun onOriginClear()
    fun onDestinationClick()
    fun onDestinationClear()
    fun onDayClick()
    fun onDayClear()
    fun onTimeClick()
    fun onTimeClear()
    fun onTagsClick()
    fun onTagsClear()
}
