/*
 * Connects Moxy's presenter injection to FailScreenFragment. The binder supplies one field
 * binding, which gets the presenter from the fragment's presenterInstance and assigns it to the
 * fragment's presenter field.
 */
package com.gartebex.ui.main.failScreen

import moxy.MvpPresenter
import moxy.PresenterBinder
import moxy.presenter.PresenterField

class `FailScreenFragment$$PresentersBinder` : PresenterBinder<FailScreenFragment>() {

    inner class PresenterFieldBinding :
        PresenterField<FailScreenFragment>("presenter", null, FailScreenPresenter::class.java) {
        override fun bind(target: FailScreenFragment, presenter: MvpPresenter<*>) {
            // The cast relies on the supplied presenter being the FailScreenPresenter class
            // declared to PresenterField above.
            target.presenter = presenter as FailScreenPresenter
        }

        override fun providePresenter(target: FailScreenFragment): MvpPresenter<*> {
            return target.presenterInstance
        }
    }

    override fun getPresenterFields(): MutableList<PresenterField<in FailScreenFragment>> {
        return mutableListOf(PresenterFieldBinding())
    }

}
