/*
 * Moxy binder for AgreementFragment's one presenter field: getPresenterFields lists a single
 * entry, bind stores an AgreementPresenter in the fragment, and providePresenter returns the
 * stored one.
 */
package com.gartebex.ui.main.agreement

import moxy.MvpPresenter
import moxy.PresenterBinder
import moxy.presenter.PresenterField

class `AgreementFragment$$PresentersBinder` : PresenterBinder<AgreementFragment>() {

    override fun getPresenterFields(): MutableList<PresenterField<in AgreementFragment>> {
        return mutableListOf<PresenterField<in AgreementFragment>>(PresenterFieldBinder())
    }

    inner class PresenterFieldBinder :
            PresenterField<AgreementFragment>("presenter", null, AgreementPresenter::class.java) {

        override fun bind(view: AgreementFragment, presenter: MvpPresenter<*>) {
            // A presenter of another class fails the cast with ClassCastException.
            view.presenter = presenter as AgreementPresenter
        }

        override fun providePresenter(view: AgreementFragment): MvpPresenter<*> {
            return view.presenter
        }
    }

}
