/*
 * Connects the fragment's presenter field to Moxy. getPresenterFields gives Moxy one binding,
 * tagged "presenter", of type BonusesTypeBasicPresenter. bind stores the presenter Moxy supplies
 * in the fragment, and providePresenter returns that field.
 */
package com.gartebex.ui.main.bonuses.typeBasic

import moxy.MvpPresenter
import moxy.PresenterBinder
import moxy.presenter.PresenterField

class `BonusesTypeBasicFragment$$PresentersBinder` : PresenterBinder<BonusesTypeBasicFragment>() {
    inner class PresenterFieldBinding : PresenterField<BonusesTypeBasicFragment>("presenter", null, BonusesTypeBasicPresenter::class.java) {
        override fun bind(target: BonusesTypeBasicFragment, presenter: MvpPresenter<*>?) {
            // The cast fails at runtime if the presenter passed is null or of another type.
            target.presenter = presenter as BonusesTypeBasicPresenter
        }

        override fun providePresenter(target: BonusesTypeBasicFragment): MvpPresenter<*> {
            return target.presenter
        }
    }

    override fun getPresenterFields(): MutableList<PresenterField<in BonusesTypeBasicFragment>> {
        val presenters = mutableListOf<PresenterField<in BonusesTypeBasicFragment>>()

        presenters.add(PresenterFieldBinding())

        return presenters
    }
}
