/*
 * Tells the presenter machinery that ReplenishmentSelectionFragment has one presenter field, named
 * "presenter", of type ReplenishmentSelectionPresenter and with no tag. The binding writes a
 * presenter into that field and reads it back from it.
 */
package com.gartebex.ui.main.paymentMethods.replenishment.selection

import moxy.MvpPresenter
import moxy.PresenterBinder
import moxy.presenter.PresenterField
import java.util.ArrayList

class `ReplenishmentSelectionFragment$$PresentersBinder` :
    PresenterBinder<ReplenishmentSelectionFragment>() {
    override fun getPresenterFields(): List<PresenterField<in ReplenishmentSelectionFragment>> {
        val presenters = ArrayList<PresenterField<in ReplenishmentSelectionFragment>>(1)
        presenters.add(PresenterFieldBinding())
        return presenters
    }

    inner class PresenterFieldBinding :
        PresenterField<ReplenishmentSelectionFragment>("presenter", null,
                                                       ReplenishmentSelectionPresenter::class.java) {

        override fun bind(target: ReplenishmentSelectionFragment, presenter: MvpPresenter<*>) {
            // The cast assumes the presenter passed in is a ReplenishmentSelectionPresenter, the
            // class declared for this field.
            target.presenter = presenter as ReplenishmentSelectionPresenter
        }

        override fun providePresenter(target: ReplenishmentSelectionFragment): MvpPresenter<*> {
            return target.presenter
        }
    }
}
