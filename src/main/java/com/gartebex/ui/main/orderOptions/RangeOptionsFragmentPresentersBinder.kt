/*
 * Tells Moxy how to reach RangeOptionsFragment's presenter. The single field returned by
 * getPresenterFields stores the presenter through bind and returns the fragment's presenter
 * through providePresenter.
 */
package com.gartebex.ui.main.orderOptions

import moxy.MvpPresenter
import moxy.PresenterBinder
import moxy.presenter.PresenterField

class `RangeOptionsFragment$$PresentersBinder` : PresenterBinder<RangeOptionsFragment>() {


    inner class RangeOptionsPresenterField :
        PresenterField<RangeOptionsFragment>("presenter", null, RangeOptionsPresenter::class.java) {

        override fun bind(delegate: RangeOptionsFragment, presenter: MvpPresenter<*>) {
            // The cast fails if the supplied presenter is not a RangeOptionsPresenter.
            delegate.presenter = presenter as RangeOptionsPresenter
        }

        override fun providePresenter(delegate: RangeOptionsFragment): MvpPresenter<*> {
            return delegate.presenter
        }
    }

    override fun getPresenterFields(): List<PresenterField<in RangeOptionsFragment>> {
        val fields = ArrayList<PresenterField<in RangeOptionsFragment>>(1)
        fields.add(RangeOptionsPresenterField())
        return fields
    }

}
