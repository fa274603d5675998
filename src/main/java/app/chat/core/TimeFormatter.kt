package app.chat.core

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.TimeZone

/**
 * Turns a message time as the chat server writes it (UTC, "yyyy-MM-dd'T'HH:mm:ss.SSS", more
 * fraction digits or a zone suffix ignored) into the local "HH:mm" shown under a message. A time
 * that does not parse is shown as given.
 */
object TimeFormatter {

    fun format(time: String): String {
        val parser = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US).apply {
            timeZone = TimeZone.getTimeZone("UTC")
        }
        return try {
            val date = parser.parse(time.take(19)) ?: return time
            SimpleDateFormat("HH:mm", Locale.getDefault()).format(date)
        } catch (e: ParseException) {
            time
        }
    }
}
