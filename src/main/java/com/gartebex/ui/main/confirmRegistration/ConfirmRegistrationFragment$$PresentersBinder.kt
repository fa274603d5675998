/*
 * Connects ConfirmRegistrationFragment to Moxy through one field named presenter of type
 * ConfirmRegistrationPresenter. The field is assigned on bind, and providePresenter returns
 * whatever the fragment currently holds.
 */
package com.gartebex.ui.main.confirmRegistration

import moxy.MvpPresenter
import moxy.PresenterBinder
import moxy.presenter.PresenterField

class `ConfirmRegistrationFragment$$PresentersBinder` : PresenterBinder<ConfirmRegistrationFragment>() {

    override fun getPresenterFields(): MutableList<PresenterField<in ConfirmRegistrationFragment>> {
        return mutableListOf<PresenterField<in ConfirmRegistrationFragment>>().apply { add(PresenterBinding()) }
    }

    inner class PresenterBinding : PresenterField<ConfirmRegistrationFragment>(
            "presenter",
            null,
            ConfirmRegistrationPresenter::class.java
    ) {
        override fun bind(target: ConfirmRegistrationFragment, presenter: MvpPresenter<*>) {
            // The cast ties this binding to ConfirmRegistrationPresenter; a presenter of any other
            // class throws ClassCastException.
            target.presenter = presenter as ConfirmRegistrationPresenter
        }

        override fun providePresenter(target: ConfirmRegistrationFragment): MvpPresenter<*> {
            return target.presenter
        }
    }
}
