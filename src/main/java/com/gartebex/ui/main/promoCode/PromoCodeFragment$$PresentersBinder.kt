/*
 * Connects PromoCodeFragment's presenter field to Moxy: getPresenterFields reports a single field
 * binding, whose bind writes the supplied presenter into the fragment and whose providePresenter
 * reads it back from the fragment.
 */
package com.gartebex.ui.main.promoCode

import moxy.MvpPresenter
import moxy.PresenterBinder
import moxy.presenter.PresenterField

class `PromoCodeFragment$$PresentersBinder` : PresenterBinder<PromoCodeFragment>() {

    override fun getPresenterFields(): List<PresenterField<in PromoCodeFragment>> {
        val list = ArrayList<PresenterField<in PromoCodeFragment>>(1)

        val presenterFieldBinding = PresenterFieldBinding()
        list.add(presenterFieldBinding)

        return list
    }

    inner class PresenterFieldBinding : PresenterField<PromoCodeFragment>(
            "presenter", null, PromoCodePresenter::class.java
    ) {
        override fun bind(target: PromoCodeFragment, presenter: MvpPresenter<*>) {
            // The cast is unchecked, so a presenter of any other class throws ClassCastException
            // here.
            target.presenter = presenter as PromoCodePresenter
        }

        override fun providePresenter(delegated: PromoCodeFragment): MvpPresenter<*> {
            return delegated.presenter
        }
    }
}
