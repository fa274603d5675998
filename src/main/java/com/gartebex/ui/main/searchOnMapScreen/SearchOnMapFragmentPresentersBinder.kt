/*
 * Tells Moxy about the fragment's single presenter property, named "presenter", with a null tag
 * and the SearchOnMapPresenter class. Moxy asks providePresenter for an instance and hands it back
 * through bind.
 */
package com.gartebex.ui.main.searchOnMapScreen

import moxy.MvpPresenter
import moxy.PresenterBinder
import moxy.presenter.PresenterField

class `SearchOnMapFragment$$PresentersBinder` : PresenterBinder<SearchOnMapFragment>() {

    override fun getPresenterFields(): MutableList<PresenterField<in SearchOnMapFragment>> {
        return mutableListOf<PresenterField<in SearchOnMapFragment>>().apply {
            add(PresenterFieldBinding())
        }
    }

    inner class PresenterFieldBinding : PresenterField<SearchOnMapFragment>(
            "presenter",
            null,
            SearchOnMapPresenter::class.java) {

        /**
         * The cast matches the class declared for this field above.
         */
        override fun bind(target: SearchOnMapFragment, presenter: MvpPresenter<*>) {
            target.presenter = presenter as SearchOnMapPresenter
        }

        override fun providePresenter(target: SearchOnMapFragment): MvpPresenter<*> {
            return target.providePresenter()
        }
    }
}
