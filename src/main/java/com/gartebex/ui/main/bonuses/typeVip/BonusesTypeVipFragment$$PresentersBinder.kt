/*
 * Links BonusesTypeVipFragment to its presenter for Moxy: a one-item field list, a bind that
 * writes the presenter field and a providePresenter that reads it.
 */
package com.gartebex.ui.main.bonuses.typeVip

import moxy.MvpPresenter
import moxy.PresenterBinder
import moxy.presenter.PresenterField

/**
 * Tells Moxy which fragment field receives a presenter. There is only "presenter", with no tag.
 */
class `BonusesTypeVipFragment$$PresentersBinder` : PresenterBinder<BonusesTypeVipFragment>() {

    override fun getPresenterFields(): List<PresenterField<in BonusesTypeVipFragment>> {
        val setOfPresenterFields: MutableList<PresenterField<in BonusesTypeVipFragment>> =
            ArrayList(1)
        setOfPresenterFields.add(BonusesTypeVipPresenterField())
        return setOfPresenterFields
    }

    inner class BonusesTypeVipPresenterField :
        PresenterField<BonusesTypeVipFragment>("presenter", null, BonusesTypeVipPresenter::class.java) {

        override fun bind(o: BonusesTypeVipFragment, presenter: MvpPresenter<*>) {
            // Anything but a BonusesTypeVipPresenter fails this cast with ClassCastException.
            o.presenter = presenter as BonusesTypeVipPresenter
        }

        override fun providePresenter(o: BonusesTypeVipFragment): MvpPresenter<*> {
            // Returns the lateinit field as is; before bind assigns it, the read throws.
            return o.presenter
        }
    }
}
