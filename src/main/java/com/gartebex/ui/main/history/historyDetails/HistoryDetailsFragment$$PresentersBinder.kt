/*
 * Lets Moxy read and write HistoryDetailsFragment's presenter property through one field
 * description: providePresenter reads the property and bind stores a presenter into it.
 */
package com.gartebex.ui.main.history.historyDetails

import moxy.MvpPresenter
import moxy.PresenterBinder
import moxy.presenter.PresenterField

/**
 * Tells Moxy which fragment field receives a presenter. There is only "presenter", with no tag.
 */
class `HistoryDetailsFragment$$PresentersBinder` : PresenterBinder<HistoryDetailsFragment>() {

    override fun getPresenterFields(): List<PresenterField<in HistoryDetailsFragment>> {
        // Capacity 1 fits the single entry, and the in-projection lets the list hold fields
        // declared for the fragment or any of its supertypes.
        val setOfPresenterFields: MutableList<PresenterField<in HistoryDetailsFragment>> =
            ArrayList(1)
        setOfPresenterFields.add(HistoryDetailsPresenterField())
        return setOfPresenterFields
    }

    inner class HistoryDetailsPresenterField :
        PresenterField<HistoryDetailsFragment>("presenter", null, HistoryDetailsPresenter::class.java) {

        override fun bind(o: HistoryDetailsFragment, presenter: MvpPresenter<*>) {
            // The cast requires a HistoryDetailsPresenter; a presenter of any other class throws
            // ClassCastException here.
            o.presenter = presenter as HistoryDetailsPresenter
        }

        override fun providePresenter(o: HistoryDetailsFragment): MvpPresenter<*> {
            return o.presenter
        }
    }
}
