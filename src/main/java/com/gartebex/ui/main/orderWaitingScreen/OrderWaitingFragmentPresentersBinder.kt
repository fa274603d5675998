/*
 * Lets Moxy find and fill the presenter field of OrderWaitingFragment. getPresenterFields reports
 * one field named "presenter" of type OrderWaitingPresenter, bind stores the presenter Moxy
 * supplies, and providePresenter returns the current value.
 */
package com.gartebex.ui.main.orderWaitingScreen

import moxy.MvpPresenter
import moxy.PresenterBinder
import moxy.presenter.PresenterField

class `OrderWaitingFragment$$PresentersBinder` : PresenterBinder<OrderWaitingFragment>() {

    override fun getPresenterFields(): List<PresenterField<in OrderWaitingFragment>> {
        val setOfPresenterFields: MutableList<PresenterField<in OrderWaitingFragment>> =
            ArrayList(1)
        setOfPresenterFields.add(OrderWaitingPresenterField())
        return setOfPresenterFields
    }

    inner class OrderWaitingPresenterField :
        PresenterField<OrderWaitingFragment>("presenter", null, OrderWaitingPresenter::class.java) {

        override fun bind(o: OrderWaitingFragment, presenter: MvpPresenter<*>) {
            // The unchecked cast throws ClassCastException if Moxy hands over any other presenter
            // type.
            o.presenter = presenter as OrderWaitingPresenter
        }

        override fun providePresenter(o: OrderWaitingFragment): MvpPresenter<*> {
            return o.presenter
        }
    }
}
