/*
 * Moxy reads the field list to learn which presenter the fragment needs; bind stores that
 * presenter in the fragment and providePresenter returns it.
 */
package com.gartebex.ui.main.addressDetails

import moxy.MvpPresenter
import moxy.PresenterBinder
import moxy.presenter.PresenterField

/**
 * Tells Moxy which fragment field receives a presenter. There is only "presenter", with no tag.
 */
class `AddressDetailsEditFragment$$PresentersBinder` : PresenterBinder<AddressDetailsEditFragment>() {

    override fun getPresenterFields(): List<PresenterField<in AddressDetailsEditFragment>> {
        val setOfPresenterFields: MutableList<PresenterField<in AddressDetailsEditFragment>> =
            ArrayList(1)
        setOfPresenterFields.add(AddressDetailsEditPresenterField())
        return setOfPresenterFields
    }

    inner class AddressDetailsEditPresenterField :
        PresenterField<AddressDetailsEditFragment>("presenter", null, AddressDetailsEditPresenter::class.java) {

        override fun bind(o: AddressDetailsEditFragment, presenter: MvpPresenter<*>) {
            // The cast only succeeds for an AddressDetailsEditPresenter, the class named in the
            // field; any other presenter throws ClassCastException.
            o.presenter = presenter as AddressDetailsEditPresenter
        }

        override fun providePresenter(o: AddressDetailsEditFragment): MvpPresenter<*> {
            // Reads a lateinit property, so it throws before bind has set it.
            return o.presenter
        }
    }
}
