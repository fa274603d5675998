/*
 * Tells Moxy's delegate which presenter field MapImplementationFragment has, how it is filled and
 * where a new presenter comes from.
 */
package com.gartebex.ui.common.map.mapImplementation

import moxy.MvpPresenter
import moxy.PresenterBinder
import moxy.presenter.PresenterField

/**
 * Moxy binder for the single field named "presenter", with no tag, so the fragment gets a
 * MapImplementationPresenter.
 */
class `MapImplementationFragment$$PresentersBinder` : PresenterBinder<MapImplementationFragment>() {

    /**
     * One binding per presenter field; the list holds only the map presenter.
     */
    override fun getPresenterFields(): MutableList<PresenterField<in MapImplementationFragment>> {
        return mutableListOf<PresenterField<in MapImplementationFragment>>().apply {
            add(PresenterFieldBinding())
        }
    }

    inner class PresenterFieldBinding : PresenterField<MapImplementationFragment>(
            "presenter",
            null,
            MapImplementationPresenter::class.java) {

        override fun bind(target: MapImplementationFragment, presenter: MvpPresenter<*>) {
            // The cast throws if the delegate hands over any other presenter type.
            target.presenter = presenter as MapImplementationPresenter
        }

        /**
         * Returns the fragment's own field, so that field must already hold a presenter whenever
         * Moxy asks for one.
         */
        override fun providePresenter(target: MapImplementationFragment): MvpPresenter<*> {
            return target.presenter
        }
    }
}
