/*
 * Moxy binder that registers the fragment's single "presenter" field; bind casts the supplied
 * presenter and stores it in that field, and providePresenter hands the same field back.
 */
package com.gartebex.ui.main.telrono.editTicket

import moxy.MvpPresenter
import moxy.PresenterBinder
import moxy.presenter.PresenterField

class `TelronoEditTicketFragment$$PresentersBinder` : PresenterBinder<TelronoEditTicketFragment>() {

    override fun getPresenterFields(): MutableList<PresenterField<in TelronoEditTicketFragment>> {
        return arrayListOf(PresenterFieldBinding())
    }

    inner class PresenterFieldBinding : PresenterField<TelronoEditTicketFragment>(
        "presenter",
        null,
        TelronoEditTicketPresenter::class.java
    ) {
        override fun bind(target: TelronoEditTicketFragment, presenter: MvpPresenter<*>) {
            // The cast throws ClassCastException if Moxy supplies any presenter type other than
            // TelronoEditTicketPresenter.
            target.presenter = presenter as TelronoEditTicketPresenter
        }

        override fun providePresenter(target: TelronoEditTicketFragment): MvpPresenter<*> {
            return target.presenter
        }
    }

}
