/*
 * Connects DepartureMapFragment to a DepartureMapPresenter for Moxy through a single-entry field
 * list; bind assigns the fragment's field and providePresenter returns its current value.
 */
package com.gartebex.ui.main.departureAddressMapScreen

import moxy.MvpPresenter
import moxy.PresenterBinder
import moxy.presenter.PresenterField

/**
 * Tells Moxy which fragment field receives a presenter. There is only "presenter", with no tag.
 */
class `DepartureMapFragment$$PresentersBinder` : PresenterBinder<DepartureMapFragment>() {

    override fun getPresenterFields(): List<PresenterField<in DepartureMapFragment>> {
        val setOfPresenterFields: MutableList<PresenterField<in DepartureMapFragment>> =
            ArrayList(1)
        setOfPresenterFields.add(DepartureMapPresenterField())
        return setOfPresenterFields
    }

    inner class DepartureMapPresenterField :
        PresenterField<DepartureMapFragment>("presenter", null, DepartureMapPresenter::class.java) {

        override fun bind(o: DepartureMapFragment, presenter: MvpPresenter<*>) {
            // Throws ClassCastException if the presenter handed in is not a DepartureMapPresenter.
            o.presenter = presenter as DepartureMapPresenter
        }

        override fun providePresenter(o: DepartureMapFragment): MvpPresenter<*> {
            // Because the field is lateinit, calling this before bind throws
            // UninitializedPropertyAccessException.
            return o.presenter
        }
    }
}
