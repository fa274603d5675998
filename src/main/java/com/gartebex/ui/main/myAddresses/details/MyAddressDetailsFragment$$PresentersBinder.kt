/*
 * Lets Moxy read and assign the fragment's presenter property, so the library rather than the
 * fragment creates the presenter and hands it back through bind.
 */
package com.gartebex.ui.main.myAddresses.details

import moxy.MvpPresenter
import moxy.PresenterBinder
import moxy.presenter.PresenterField

class `MyAddressDetailsFragment$$PresentersBinder`: PresenterBinder<MyAddressDetailsFragment>() {
    inner class PresenterFieldBinding: PresenterField<Any>("presenter", null, MyAddressDetailsPresenter::class.java) {
        override fun bind(delegated: Any, presenter: MvpPresenter<*>) {
            (delegated as MyAddressDetailsFragment).presenter = presenter as MyAddressDetailsPresenter
        }

        override fun providePresenter(delegated: Any): MvpPresenter<*> {
            return (delegated as MyAddressDetailsFragment).presenter
        }
    }
    override fun getPresenterFields(): MutableList<PresenterField<in MyAddressDetailsFragment>> {
        // Only one binding is returned because the fragment has a single injected presenter
        // property.
        return arrayListOf(PresenterFieldBinding())
    }
}
