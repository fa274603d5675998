package com.gartebex.ui.main.timePicker

import app.api.OrderDraft
import app.config.DefaultCoordinates
import app.timepicker.ScheduleView
import com.gartebex.ui.common.base.BasePresenter
import moxy.InjectViewState
import org.joda.time.LocalDateTime
import ru.terrakok.cicerone.Router

/**
 * Schedules the draft's order time. The pickers open on the time already chosen, or on the
 * earliest time an order may be scheduled for.
 */
@InjectViewState
class TimePickerPresenter(
    private val orderUseCase: OrderDraft,
    private val router: Router
) : BasePresenter<ScheduleView>() {

    override fun onFirstViewAttach() {
        super.onFirstViewAttach()
        val orderTime = orderUseCase.getOrderRequest()
        viewState.showDateTime(
            if (orderTime?.type == "absolute") LocalDateTime(orderTime.value.toLong())
            else LocalDateTime.now().plusMinutes(DefaultCoordinates.minOrderDelay)
        )
    }

    /**
     * minutes are counted from the start of today. A time sooner than the minimal delay is refused
     * (showTimePicker shows that message); otherwise the time is stored and the screen closes
     * (showError hides the keyboard).
     */
    fun selectOrderTime(minutes: Long) {
        val orderTime = LocalDateTime.now().withMillisOfDay(0).plusMinutes(minutes.toInt())
        if (orderTime.isBefore(LocalDateTime.now().plusMinutes(DefaultCoordinates.minOrderDelay))) {
            viewState.showTimePicker()
            return
        }
        // An absolute time is kept as epoch milliseconds, as order creation shows and sends it.
        orderUseCase.setOrderTime(orderTime.toDate().time.toString())
        viewState.showError()
        router.exit()
    }

    fun onCloseClick() {
        router.exit()
    }
}
