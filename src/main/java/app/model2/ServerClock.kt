/*
 * Holds a server time zone together with a Long timestamp.
 */
package app.model2

import java.util.TimeZone

class ServerClock(
	currentServerTime: String,
	val timeZone: TimeZone,
	val timestamp: Long
)
