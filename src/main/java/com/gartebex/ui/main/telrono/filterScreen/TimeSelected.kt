/*
 * Passes the hour and minute chosen in the time picker to the presenter.
 */
package com.gartebex.ui.main.telrono.filterScreen

class TimeSelected(
    private val fragment: TelronoFilterFragment
): Function2<Int, Int, Unit> {

    override fun invoke(hour: Int, minute: Int) {
        fragment.presenter.onTimeSelected(hour, minute)
    }
}
