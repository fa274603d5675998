/*
 * Tells the Moxy delegate how to fill the fragment's presenter property. getPresenterFields
 * supplies one field descriptor: its bind casts the delegate's presenter into that property, and
 * its providePresenter reads the presenter back.
 */
package com.gartebex.ui.main.slidingMenu

import moxy.MvpPresenter
import moxy.PresenterBinder
import moxy.presenter.PresenterField

class `SlidingMenuFragment$$PresentersBinder` : PresenterBinder<SlidingMenuFragment>() {

    override fun getPresenterFields(): List<PresenterField<in SlidingMenuFragment>> {
        val list = ArrayList<PresenterField<in SlidingMenuFragment>>(1)
        list.add(PresenterFieldBinder())
        return list
    }

    inner class PresenterFieldBinder :
        PresenterField<SlidingMenuFragment>("presenter", null, SlidingMenuPresenter::class.java) {

        override fun bind(container: SlidingMenuFragment, presenter: MvpPresenter<*>) {
            // The cast throws ClassCastException if Moxy hands over any presenter that is not a
            // SlidingMenuPresenter.
            container.presenter = presenter as SlidingMenuPresenter
        }

        override fun providePresenter(delegated: SlidingMenuFragment): MvpPresenter<*> {
            return delegated.presenter
        }
    }
}
