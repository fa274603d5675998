/*
 * Moxy gets one field description from here and uses bind to put the presenter into
 * BonusInfoFragment and providePresenter to read it out again.
 */
package com.gartebex.ui.main.bonuses.typeVip.bonusInfo

import moxy.MvpPresenter
import moxy.PresenterBinder
import moxy.presenter.PresenterField

/**
 * Tells Moxy which fragment field receives a presenter. There is only "presenter", with no tag.
 */
class `BonusInfoFragment$$PresentersBinder` : PresenterBinder<BonusInfoFragment>() {

    override fun getPresenterFields(): List<PresenterField<in BonusInfoFragment>> {
        val setOfPresenterFields: MutableList<PresenterField<in BonusInfoFragment>> =
            ArrayList(1)
        setOfPresenterFields.add(BonusInfoPresenterField())
        return setOfPresenterFields
    }

    inner class BonusInfoPresenterField :
        PresenterField<BonusInfoFragment>("presenter", null, BonusInfoPresenter::class.java) {

        override fun bind(o: BonusInfoFragment, presenter: MvpPresenter<*>) {
            // The cast throws ClassCastException for any presenter that is not a
            // BonusInfoPresenter.
            o.presenter = presenter as BonusInfoPresenter
        }

        override fun providePresenter(o: BonusInfoFragment): MvpPresenter<*> {
            // A read of the unset lateinit field throws, so this only works after bind.
            return o.presenter
        }
    }
}
