/*
 * Lets the user choose an order time with three pickers: the day as an offset from today (0 to
 * 29), the hour (0 to 23) and the minute in ten-minute steps (index 0 to 5). The presenter calls
 * showDateTime through ScheduleView to fill the pickers from an order time. Each picker change
 * refreshes a text showing a window of plus or minus ten minutes around the chosen time. The ready
 * button turns the selection into minutes counted from the start of today and passes them to
 * presenter.selectOrderTime.
 */
package com.gartebex.ui.main.timePicker

import android.os.Bundle
import android.view.View
import android.widget.NumberPicker
import app.base.BaseFragment
import app.config.DefaultCoordinates
import app.ui.extensions.formatMinutesAsTime
import app.ui.extensions.hideKeyboard
import app.ui.extensions.isSameSlot
import app.ui.extensions.setOnClickAction
import app.ui.extensions.showToastRes
import app.orders.ui.ClickHandler
import kotlinx.android.synthetic.main.fragment_time_picker.*
import moxy.presenter.InjectPresenter
import org.joda.time.Days
import org.joda.time.LocalDateTime
import app.timepicker.ScheduleView
import uz.onlinetaxi.client.R
import java.util.Calendar

class TimePickerFragment : BaseFragment(),
    ScheduleView {

    @InjectPresenter
    lateinit var presenter: TimePickerPresenter

    private val layoutId = R.layout.fragment_time_picker

    companion object {
        const val DEFAULT_OFFSET = 0
        private val MONTH_NAMES = listOf(
            R.string.month_of_january,
            R.string.month_of_february,
            R.string.month_of_march,
            R.string.month_of_april,
            R.string.month_of_may,
            R.string.month_of_june,
            R.string.month_of_jule,
            R.string.month_of_august,
            R.string.month_of_september,
            R.string.month_of_october,
            R.string.month_of_november,
            R.string.month_of_december,
        )

        /**
         * These listeners ignore the values they are given, and updateOrderTimeText reads all
         * pickers again.
         */
        @Suppress("UNUSED_PARAMETER")
        @JvmStatic
        fun TimePickerFragment.onDayChanged() = NumberPicker.OnValueChangeListener { picker, oldVal, newVal ->
            updateOrderTimeText()
        }

        @Suppress("UNUSED_PARAMETER")
        @JvmStatic
        fun TimePickerFragment.onHourChanged() = NumberPicker.OnValueChangeListener { picker, oldVal, newVal ->
            updateOrderTimeText()
        }

        @Suppress("UNUSED_PARAMETER")
        @JvmStatic
        fun TimePickerFragment.onMinuteChanged() = NumberPicker.OnValueChangeListener { picker, oldVal, newVal ->
            updateOrderTimeText()
        }
    }

    /**
     * Ignores the day picker. For example, hour 14 with minute index 3 gives 870 minutes, so the
     * window runs from 860 to 880. At hour 0, index 0 the start value is -10, and how that prints
     * depends on formatMinutesAsTime.
     */
    private fun updateOrderTimeText() {
        val periodFrom = (timePickerHourNumberPicker.value * 60 + timePickerMinuteNumberPicker.value * 10 - 10L).formatMinutesAsTime()
        val periodTo = (timePickerHourNumberPicker.value * 60 + timePickerMinuteNumberPicker.value * 10 + 10L).formatMinutesAsTime()
        val period = "$periodFrom - $periodTo"
        timePickerOrderTimeTextView.text = getString(R.string.time_picker_order_time, period)
    }

    override fun getLayoutResId(): Int = layoutId

    override fun showDateTime(orderTime: LocalDateTime) {
        timePickerDayNumberPicker.minValue = 0
        timePickerDayNumberPicker.maxValue = 29

        val monthNames = MONTH_NAMES.map { getString(it) }
        val days = mutableListOf<String>()
        days.add(getString(R.string.time_picker_today))
        days.add(getString(R.string.time_picker_tomorrow))
        // Offsets 0 and 1 use the today and tomorrow labels. Each later offset adds i days to the
        // current date and shows the day of the month and the month name. The name is picked by
        // Calendar.MONTH, which counts from 0, matching the order of MONTH_NAMES.
        for (i in 2L until 31L) {
            val calendar = Calendar.getInstance().apply {
                timeInMillis = System.currentTimeMillis()
                add(Calendar.DATE, i.toInt())
            }
            val dayNumber = calendar[Calendar.DATE]
            val month = monthNames[calendar[Calendar.MONTH]]
            days.add("$dayNumber  $month")
        }
        timePickerDayNumberPicker.displayedValues = days.toTypedArray()

        val today = LocalDateTime.now()
        // Counted between calendar dates only. The result is used directly as the picker index, so
        // it assumes the order falls within 0 to 29 days from today.
        val daysDifference = Days.daysBetween(today.toLocalDate(), orderTime.toLocalDate()).days
        timePickerDayNumberPicker.value = daysDifference

        val hours = (0..23).map { it.toString() }.toTypedArray()
        var hour = orderTime.hourOfDay
        // When the time is past minute 40 and in the same slot as now, the hour is moved forward.
        // This goes with the +20 rounding applied to minutes below.
        if (orderTime.minuteOfHour > 40 && orderTime.isSameSlot(LocalDateTime.now())) {
            hour++
        }
        timePickerHourNumberPicker.minValue = 0
        timePickerHourNumberPicker.maxValue = 23
        timePickerHourNumberPicker.displayedValues = hours
        timePickerHourNumberPicker.value = hour

        val minutes = (0..50 step (10)).map { it.toString() }.toTypedArray()
        // In the same slot, the minute is rounded up by at least one step. For example, 35 becomes
        // index 5 (50) rather than index 3 (30).
        val minute = if (orderTime.isSameSlot(LocalDateTime.now())) {
            (orderTime.minuteOfHour + 20) / 10
        } else {
            orderTime.minuteOfHour / 10
        }
        timePickerMinuteNumberPicker.minValue = 0
        timePickerMinuteNumberPicker.maxValue = 5
        // Pads only the first label, so the picker shows "00" instead of "0".
        minutes[0] = "00"
        timePickerMinuteNumberPicker.displayedValues = minutes
        timePickerMinuteNumberPicker.value = minute

        updateOrderTimeText()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupToolbar(toolbar, navigationOnClickListener = ClickHandler(this))
        timePickerReadyTextView.setOnClickAction {
            // Minutes from the start of today. For example, day 1, hour 9, minute index 3 gives
            // 1440 + 540 + 30 = 2010.
            val slot = timePickerDayNumberPicker.value * 24 * 60 + timePickerHourNumberPicker.value * 60 + timePickerMinuteNumberPicker.value * 10
            presenter.selectOrderTime(slot.toLong())
        }
        timePickerDayNumberPicker.setOnValueChangedListener(onDayChanged())
        timePickerHourNumberPicker.setOnValueChangedListener(onHourChanged())
        timePickerMinuteNumberPicker.setOnValueChangedListener(onMinuteChanged())
        timePickerInfoTextView.text = getString(R.string.time_picker_info, DefaultCoordinates.minOrderDelay.toString())
    }

    /**
     * Shows only the invalid-order-delay toast and leaves the pickers as they were.
     */
    override fun showTimePicker() {
        showToastRes(R.string.time_picker_incorrect_order_delay)
    }

    override fun showError() {
        view?.let { it.hideKeyboard() }
    }
}
