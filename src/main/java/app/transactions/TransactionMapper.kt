/*
 * Builds an untyped mapping function chosen by mode. Mode 0 casts each item of an ArrayList
 * payload to Bonus and converts it with toRegion. Any other mode turns each Badge into a DayStat
 * by splitting its date string into numbers. A payload that is not an ArrayList, or that holds
 * items of another type, throws ClassCastException when the function runs.
 */
package app.transactions

import app.booking.model.Badge
import app.booking.model.Bonus
import app.data.mapper.toRegion
import app.model2.DayStat

/**
 * Input and output are both Any, so callers must cast the returned list themselves.
 */
typealias TransactionMapper = (Any) -> Any

fun TransactionMapper(mode: Int): TransactionMapper {
    when (mode) {
        0 -> {
            return { payload ->
                (payload as ArrayList<*>).map { it as Bonus }
                    .map { bonus -> bonus.toRegion() }
            }
        }
        else -> {
            // For a date in the form yyyy-MM-dd, the first part keeps characters 0 to 3, the
            // second keeps characters 5 and 6, and the third keeps everything from index 8. A
            // string shorter than the cut points, or one with non-digits in a part, gives 0 for
            // that part.
            return { payload ->
                (payload as ArrayList<*>).map { it as Badge }
                    .map { badge ->
                        // Year, month and day are cut out of the date string; 0 where that fails
                        DayStat(
                            badge.date,
                            try { badge.date.removeRange(4, badge.date.length).toInt() }
                                    catch (e: NumberFormatException){ e.printStackTrace();0}
                                    catch (e: IndexOutOfBoundsException){ e.printStackTrace();0},
                            try { badge.date.removeRange(7, badge.date.length).removeRange(0, 5).toInt() }
                                    catch (e: NumberFormatException){ e.printStackTrace();0}
                                    catch (e: IndexOutOfBoundsException){ e.printStackTrace();0},
                            try { badge.date.removeRange(0, 8).toInt() }
                                    catch (e: NumberFormatException){ e.printStackTrace();0}
                                    catch (e: IndexOutOfBoundsException){ e.printStackTrace();0},
                            badge.amount,
                            badge.count,
                            badge.total,
                            badge.balance
                        )
                    }
            }
        }
    }
}
