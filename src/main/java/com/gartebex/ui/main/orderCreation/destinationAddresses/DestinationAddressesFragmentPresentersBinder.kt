/*
 * Tells Moxy how to reach the fragment's presenter. getPresenterFields returns a single
 * PresenterField for the "presenter" property. Its bind method stores the presenter that Moxy
 * supplies, and providePresenter returns the presenter the fragment currently holds.
 */
package com.gartebex.ui.main.orderCreation.destinationAddresses

import moxy.MvpPresenter
import moxy.PresenterBinder
import moxy.presenter.PresenterField

class `DestinationAddressesFragment$$PresentersBinder` :
    PresenterBinder<DestinationAddressesFragment>() {

    inner class DestinationAddressesPresenterField :
        PresenterField<DestinationAddressesFragment>(
            "presenter",
            null,
            DestinationAddressesPresenter::class.java
        ) {

        override fun bind(delegate: DestinationAddressesFragment, presenter: MvpPresenter<*>) {
            // The cast throws ClassCastException if Moxy supplies a presenter of another type.
            delegate.presenter = presenter as DestinationAddressesPresenter
        }

        override fun providePresenter(delegate: DestinationAddressesFragment): MvpPresenter<*> {
            // Reading the lateinit property throws UninitializedPropertyAccessException if bind
            // has not run yet.
            return delegate.presenter
        }
    }

    override fun getPresenterFields(): List<PresenterField<in DestinationAddressesFragment>> {
        val fields = ArrayList<PresenterField<in DestinationAddressesFragment>>(1)
        fields.add(DestinationAddressesPresenterField())
        return fields
    }

}
