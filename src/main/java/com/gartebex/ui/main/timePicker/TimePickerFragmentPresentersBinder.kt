/*
 * Binds the presenter for TimePickerFragment under Moxy. It declares a single field "presenter" of
 * type TimePickerPresenter. bind casts the created presenter and stores it in the fragment, and
 * providePresenter returns the presenter already stored in that field.
 */
package com.gartebex.ui.main.timePicker

import moxy.MvpPresenter
import moxy.PresenterBinder
import moxy.presenter.PresenterField

class `TimePickerFragment$$PresentersBinder` : PresenterBinder<TimePickerFragment>() {

    inner class TimePickerPresenterField : PresenterField<TimePickerFragment>(
        "presenter",
        null,
        TimePickerPresenter::class.java
    ) {
        override fun bind(target: TimePickerFragment, presenter: MvpPresenter<*>) {
            target.presenter = presenter as TimePickerPresenter
        }

        override fun providePresenter(target: TimePickerFragment): MvpPresenter<*> = target.presenter
    }

    override fun getPresenterFields(): MutableList<PresenterField<in TimePickerFragment>> =
        mutableListOf(TimePickerPresenterField())
}
