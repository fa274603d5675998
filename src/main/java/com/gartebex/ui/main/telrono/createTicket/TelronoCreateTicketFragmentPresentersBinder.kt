/*
 * Lets Moxy bind and supply the fragment's single presenter field, named "presenter", which is
 * typed TelronoCreateTicketPresenter.
 */
package com.gartebex.ui.main.telrono.createTicket

import moxy.MvpPresenter
import moxy.PresenterBinder
import moxy.presenter.PresenterField

// Binds the injected presenter field of the fragment.
class `TelronoCreateTicketFragment$$PresentersBinder` :
  PresenterBinder<TelronoCreateTicketFragment>() {
  /**
   * Holds exactly one binding, because the fragment has one injected presenter.
   */
  override fun getPresenterFields(): MutableList<PresenterField<in TelronoCreateTicketFragment
      >> = ArrayList<PresenterField<in TelronoCreateTicketFragment>>().apply {
    add(PresenterFieldBinding())
  }

  inner class PresenterFieldBinding :
      PresenterField<TelronoCreateTicketFragment>("presenter", null,
      TelronoCreateTicketPresenter::class.java) {
    override fun bind(target: TelronoCreateTicketFragment, presenter: MvpPresenter<*>): Unit {
      // The cast holds because the field is declared with TelronoCreateTicketPresenter.
      target.presenter = presenter as TelronoCreateTicketPresenter
    }

    /**
     * Returns the field as it is, so it reports the presenter already bound, not a new one.
     */
    override fun providePresenter(target: TelronoCreateTicketFragment):
        MvpPresenter<*> = target.presenter
  }
}
