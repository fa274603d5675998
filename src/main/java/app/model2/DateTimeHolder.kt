/*
 * Converts between separate date and time fields and a local date-time string, using one calendar
 * and one formatter shared by each instance.
 */
package app.model2

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.GregorianCalendar

class DateTimeHolder(var year: Int,var month: Int, var day: Int, var hour: Int, var minute: Int) {

    val dateFormat: SimpleDateFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss")
    val calendar: Calendar = GregorianCalendar.getInstance()
    fun formatDate(): String{
        // Sets year, month, day, hour and minute, with seconds set to 0. Month is zero-based as in
        // Calendar, so 0 means January.
        calendar[year, month, day, hour, minute] = 0
        return dateFormat.format(calendar.time)
    }

    fun parseDate(localDateTime: String){
        dateFormat.parse(localDateTime)?.let {
            calendar.time = it
        }
        // The fields are read again from the shared calendar, so month comes back zero-based,
        // which matches what formatDate expects.
        year = calendar[GregorianCalendar.YEAR]
        month = calendar[GregorianCalendar.MONTH]
        day = calendar[GregorianCalendar.DAY_OF_MONTH]
        hour = calendar[GregorianCalendar.HOUR_OF_DAY]
        minute = calendar[GregorianCalendar.MINUTE]
    }

}
