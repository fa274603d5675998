/*
 * Gives Moxy access to MyOrdersFragment's presenter property: providePresenter returns its current
 * value, and bind replaces it with the presenter Moxy keeps.
 */
package com.gartebex.ui.main.telrono.myOrders

import moxy.MvpPresenter
import moxy.PresenterBinder
import moxy.presenter.PresenterField

/**
 * Tells Moxy which fragment field receives a presenter. There is only "presenter", with no tag.
 */
class `MyOrdersFragment$$PresentersBinder` : PresenterBinder<MyOrdersFragment>() {

    override fun getPresenterFields(): List<PresenterField<in MyOrdersFragment>> {
        // Room for exactly the one field description added below.
        val setOfPresenterFields: MutableList<PresenterField<in MyOrdersFragment>> =
            ArrayList(1)
        setOfPresenterFields.add(MyOrdersPresenterField())
        return setOfPresenterFields
    }

    inner class MyOrdersPresenterField :
        PresenterField<MyOrdersFragment>("presenter", null, MyOrdersPresenter::class.java) {

        override fun bind(o: MyOrdersFragment, presenter: MvpPresenter<*>) {
            // A presenter of any class other than MyOrdersPresenter throws ClassCastException at
            // this cast.
            o.presenter = presenter as MyOrdersPresenter
        }

        override fun providePresenter(o: MyOrdersFragment): MvpPresenter<*> {
            return o.presenter
        }
    }
}
