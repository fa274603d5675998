/*
 * Wires TelronoFilterFragment's @InjectPresenter property to Moxy through one field description,
 * whose bind assigns the property and whose providePresenter returns it.
 */
package com.gartebex.ui.main.telrono.filterScreen

import moxy.MvpPresenter
import moxy.PresenterBinder
import moxy.presenter.PresenterField

/**
 * Tells Moxy which fragment field receives a presenter. There is only "presenter", with no tag.
 */
class `TelronoFilterFragment$$PresentersBinder` : PresenterBinder<TelronoFilterFragment>() {

    override fun getPresenterFields(): List<PresenterField<in TelronoFilterFragment>> {
        // Room for exactly one entry; the in-projection admits fields declared for the fragment or
        // a supertype.
        val setOfPresenterFields: MutableList<PresenterField<in TelronoFilterFragment>> =
            ArrayList(1)
        setOfPresenterFields.add(TelronoFilterPresenterField())
        return setOfPresenterFields
    }

    inner class TelronoFilterPresenterField :
        PresenterField<TelronoFilterFragment>("presenter", null, TelronoFilterPresenter::class.java) {

        override fun bind(o: TelronoFilterFragment, presenter: MvpPresenter<*>) {
            // Only a TelronoFilterPresenter passes this cast; the fragment's listeners all call
            // into the property it sets.
            o.presenter = presenter as TelronoFilterPresenter
        }

        override fun providePresenter(o: TelronoFilterFragment): MvpPresenter<*> {
            return o.presenter
        }
    }
}
