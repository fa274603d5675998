/*
 * Lets Moxy fill LoginFragment's presenter property through one field description.
 */
package com.gartebex.ui.main.login

import moxy.MvpPresenter
import moxy.PresenterBinder
import moxy.presenter.PresenterField

class `LoginFragment$$PresentersBinder` : PresenterBinder<LoginFragment>() {

    override fun getPresenterFields(): MutableList<PresenterField<in LoginFragment>> {
        return mutableListOf<PresenterField<in LoginFragment>>(PresenterFieldBinder())
    }

    inner class PresenterFieldBinder :
            PresenterField<LoginFragment>("presenter", null, LoginPresenter::class.java) {

        override fun bind(view: LoginFragment, presenter: MvpPresenter<*>) {
            // The cast requires a LoginPresenter.
            view.presenter = presenter as LoginPresenter
        }

        override fun providePresenter(view: LoginFragment): MvpPresenter<*> {
            // Unlike a plain property read, this delegates to the fragment's own providePresenter
            // method, so Moxy receives whatever that method returns.
            return view.providePresenter()
        }
    }

}
