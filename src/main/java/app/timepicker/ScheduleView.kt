/*
 * Moxy view for the time picker; under SkipStrategy each command reaches only an attached view and
 * is never replayed.
 */
package app.timepicker

import moxy.MvpView
import moxy.viewstate.strategy.SkipStrategy
import moxy.viewstate.strategy.StateStrategyType
import org.joda.time.LocalDateTime

@StateStrategyType(SkipStrategy::class)
interface ScheduleView : MvpView {

    fun showError()
    fun showTimePicker()

    fun showDateTime(text: LocalDateTime)
}
