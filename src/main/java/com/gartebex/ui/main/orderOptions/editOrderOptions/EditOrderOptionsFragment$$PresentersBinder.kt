/*
 * Moxy binder for EditOrderOptionsFragment: getPresenterFields gives Moxy one binding for the
 * fragment's "presenter" property. Moxy calls providePresenter to get the presenter the fragment
 * holds, then bind to write it back into the fragment.
 */
package com.gartebex.ui.main.orderOptions.editOrderOptions

import moxy.MvpPresenter
import moxy.PresenterBinder
import moxy.presenter.PresenterField

class `EditOrderOptionsFragment$$PresentersBinder` : PresenterBinder<EditOrderOptionsFragment>() {
    /**
     * Binds the fragment's "presenter" property; bind casts, so the supplied presenter must be an
     * EditOrderOptionsPresenter.
     */
    inner class PresenterFieldBinding : PresenterField<EditOrderOptionsFragment>("presenter", null, EditOrderOptionsPresenter::class.java) {
        override fun bind(target: EditOrderOptionsFragment, presenter: MvpPresenter<*>) {
            target.presenter = presenter as EditOrderOptionsPresenter
        }

        override fun providePresenter(delegate: EditOrderOptionsFragment): MvpPresenter<*> {
            // Reads the fragment's property as it is, so it must hold a presenter before Moxy
            // calls this.
            return delegate.presenter
        }
    }

    override fun getPresenterFields(): MutableList<PresenterField<in EditOrderOptionsFragment>> {
        // Each call builds a new binding object.
        return mutableListOf(PresenterFieldBinding())
    }
}
