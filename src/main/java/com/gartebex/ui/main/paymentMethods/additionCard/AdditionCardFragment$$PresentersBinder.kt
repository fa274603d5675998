/*
 * Maps AdditionCardFragment's presenter property for Moxy: the single field description reads the
 * property in providePresenter and assigns it in bind.
 */
package com.gartebex.ui.main.paymentMethods.additionCard

import moxy.MvpPresenter
import moxy.PresenterBinder
import moxy.presenter.PresenterField

/**
 * Tells Moxy which fragment field receives a presenter. There is only "presenter", with no tag.
 */
class `AdditionCardFragment$$PresentersBinder` : PresenterBinder<AdditionCardFragment>() {

    override fun getPresenterFields(): List<PresenterField<in AdditionCardFragment>> {
        // Sized for exactly one entry; the in-projection also admits fields declared for a
        // supertype of the fragment.
        val setOfPresenterFields: MutableList<PresenterField<in AdditionCardFragment>> =
            ArrayList(1)
        setOfPresenterFields.add(AdditionCardPresenterField())
        return setOfPresenterFields
    }

    inner class AdditionCardPresenterField :
        PresenterField<AdditionCardFragment>("presenter", null, AdditionCardPresenter::class.java) {

        override fun bind(o: AdditionCardFragment, presenter: MvpPresenter<*>) {
            // A presenter that is not an AdditionCardPresenter fails this cast with
            // ClassCastException.
            o.presenter = presenter as AdditionCardPresenter
        }

        override fun providePresenter(o: AdditionCardFragment): MvpPresenter<*> {
            return o.presenter
        }
    }
}
