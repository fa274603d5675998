/*
 * Turns the month digits of a date string into a month entry, each holding a plain name resource
 * and a name form with an ending; UNDEFINE covers input that does not parse.
 */
package com.gartebex

import uz.onlinetaxi.client.R

enum class Month(val monthStringResource: Int, val monthStringResourceWithEnding: Int) {
  JANUARY(R.string.month_january, R.string.month_of_january),
  FEBRUARY(R.string.month_february, R.string.month_of_february),
  MARCH(R.string.month_march, R.string.month_of_march),
  APRIL(R.string.month_april, R.string.month_of_april),
  MAY(R.string.month_may, R.string.month_of_may),
  JUNE(R.string.month_june, R.string.month_of_june),
  JULY(R.string.month_jule, R.string.month_of_jule),
  AUGUST(R.string.month_august, R.string.month_of_august),
  SEPTEMBER(R.string.month_september, R.string.month_of_september),
  OCTOBER(R.string.month_october, R.string.month_of_october),
  NOVEMBER(R.string.month_november, R.string.month_of_november),
  DECEMBER(R.string.month_december, R.string.month_of_december),
  UNDEFINE(R.string.month_undefine, R.string.month_undefine),
  ;

  companion object {
    fun fromCompletionDate(completionDate: String): Month {
      // Keeping indexes 5 and 6 fits a yyyy-MM-dd prefix: the first cut keeps the seven characters
      // yyyy-MM, and the second drops yyyy- to leave MM.
      val startIndex = 7
      val endIndex = 5
      // Cut the date down to the two month digits
      val registrationDate = completionDate.removeRange(startIndex, completionDate.length)
      val month = registrationDate.removeRange(0, endIndex)
      // Anything other than 01 to 12 gives UNDEFINE; input shorter than seven characters throws in
      // removeRange before reaching this point.
      when (month) {
        "01" -> return JANUARY
        "02" -> return FEBRUARY
        "03" -> return MARCH
        "04" -> return APRIL
        "05" -> return MAY
        "06" -> return JUNE
        "07" -> return JULY
        "08" -> return AUGUST
        "09" -> return SEPTEMBER
        "10" -> return OCTOBER
        "11" -> return NOVEMBER
        "12" -> return DECEMBER
        else -> return UNDEFINE
      }
    }
  }
}
