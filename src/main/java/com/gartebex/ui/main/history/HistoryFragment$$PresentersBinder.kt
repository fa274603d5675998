/*
 * Moxy binder for HistoryFragment with one field entry for a HistoryPresenter; bind stores the
 * presenter in the fragment and providePresenter reads it back.
 */
package com.gartebex.ui.main.history

import moxy.MvpPresenter
import moxy.PresenterBinder
import moxy.presenter.PresenterField

/**
 * Tells Moxy which fragment field receives a presenter. There is only "presenter", with no tag.
 */
class `HistoryFragment$$PresentersBinder` : PresenterBinder<HistoryFragment>() {

    override fun getPresenterFields(): List<PresenterField<in HistoryFragment>> {
        val setOfPresenterFields: MutableList<PresenterField<in HistoryFragment>> =
            ArrayList(1)
        setOfPresenterFields.add(HistoryPresenterField())
        return setOfPresenterFields
    }

    inner class HistoryPresenterField :
        PresenterField<HistoryFragment>("presenter", null, HistoryPresenter::class.java) {

        override fun bind(o: HistoryFragment, presenter: MvpPresenter<*>) {
            // Casting throws ClassCastException if Moxy passes any other presenter type.
            o.presenter = presenter as HistoryPresenter
        }

        override fun providePresenter(o: HistoryFragment): MvpPresenter<*> {
            // The field is lateinit, so a call before bind throws.
            return o.presenter
        }
    }
}
