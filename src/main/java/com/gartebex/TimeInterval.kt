/*
 * Lists fixed interval choices, each carrying its length in minutes.
 */
package com.gartebex

enum class TimeInterval(val type: Int) {
  FIVE_MINUTES(5),
  TEN_MINUTES(10),
  FIFTEEN_MINUTES(15),
  TWENTY_FIVE_MINUTES(25),
  FIFTY_MINUTES(50)
}
