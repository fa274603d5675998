/*
 * Connects the fragment's presenter field to Moxy. getPresenterFields gives Moxy one binding,
 * tagged "presenter", of type BonusesRegistrationPresenter. bind stores the presenter Moxy
 * supplies in the fragment, and providePresenter reads that field back.
 */
package com.gartebex.ui.main.bonuses.registration

import moxy.MvpPresenter
import moxy.PresenterBinder
import moxy.presenter.PresenterField

class `BonusesRegistrationFragment$$PresentersBinder` : PresenterBinder<BonusesRegistrationFragment>() {
    inner class PresenterFieldBinding : PresenterField<BonusesRegistrationFragment>("presenter", null, BonusesRegistrationPresenter::class.java) {
        override fun bind(target: BonusesRegistrationFragment, presenter: MvpPresenter<*>?) {
            // The cast fails at runtime if the presenter passed is null or of another type.
            target.presenter = presenter as BonusesRegistrationPresenter
        }

        override fun providePresenter(target: BonusesRegistrationFragment): MvpPresenter<*> {
            return target.presenter
        }
    }

    override fun getPresenterFields(): MutableList<PresenterField<in BonusesRegistrationFragment>> {
        val presenters = mutableListOf<PresenterField<in BonusesRegistrationFragment>>()

        presenters.add(PresenterFieldBinding())

        return presenters
    }
}
