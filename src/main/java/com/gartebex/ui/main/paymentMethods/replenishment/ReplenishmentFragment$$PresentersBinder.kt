/*
 * Describes ReplenishmentFragment's presenter property to Moxy, which reads it through
 * providePresenter and writes it through bind.
 */
package com.gartebex.ui.main.paymentMethods.replenishment

import moxy.MvpPresenter
import moxy.PresenterBinder
import moxy.presenter.PresenterField

/**
 * Tells Moxy which fragment field receives a presenter. There is only "presenter", with no tag.
 */
class `ReplenishmentFragment$$PresentersBinder` : PresenterBinder<ReplenishmentFragment>() {

    override fun getPresenterFields(): List<PresenterField<in ReplenishmentFragment>> {
        // The in-projected element type accepts fields declared for ReplenishmentFragment or any
        // of its supertypes; capacity 1 fits the single entry.
        val setOfPresenterFields: MutableList<PresenterField<in ReplenishmentFragment>> =
            ArrayList(1)
        setOfPresenterFields.add(ReplenishmentPresenterField())
        return setOfPresenterFields
    }

    inner class ReplenishmentPresenterField :
        PresenterField<ReplenishmentFragment>("presenter", null, ReplenishmentPresenter::class.java) {

        override fun bind(o: ReplenishmentFragment, presenter: MvpPresenter<*>) {
            // The cast requires a ReplenishmentPresenter; any other class throws
            // ClassCastException.
            o.presenter = presenter as ReplenishmentPresenter
        }

        override fun providePresenter(o: ReplenishmentFragment): MvpPresenter<*> {
            return o.presenter
        }
    }
}
