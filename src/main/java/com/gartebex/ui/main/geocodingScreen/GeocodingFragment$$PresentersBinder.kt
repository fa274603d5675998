/*
 * Single-field Moxy binder: the list names GeocodingPresenter as the type, bind sets the
 * fragment's presenter field and providePresenter hands that field back.
 */
package com.gartebex.ui.main.geocodingScreen

import moxy.MvpPresenter
import moxy.PresenterBinder
import moxy.presenter.PresenterField

/**
 * Tells Moxy which fragment field receives a presenter. There is only "presenter", with no tag.
 */
class `GeocodingFragment$$PresentersBinder` : PresenterBinder<GeocodingFragment>() {

    override fun getPresenterFields(): List<PresenterField<in GeocodingFragment>> {
        val setOfPresenterFields: MutableList<PresenterField<in GeocodingFragment>> =
            ArrayList(1)
        setOfPresenterFields.add(GeocodingPresenterField())
        return setOfPresenterFields
    }

    inner class GeocodingPresenterField :
        PresenterField<GeocodingFragment>("presenter", null, GeocodingPresenter::class.java) {

        override fun bind(o: GeocodingFragment, presenter: MvpPresenter<*>) {
            // A presenter of any other class makes this cast throw ClassCastException.
            o.presenter = presenter as GeocodingPresenter
        }

        override fun providePresenter(o: GeocodingFragment): MvpPresenter<*> {
            // The lateinit read throws UninitializedPropertyAccessException if bind has not run
            // yet.
            return o.presenter
        }
    }
}
