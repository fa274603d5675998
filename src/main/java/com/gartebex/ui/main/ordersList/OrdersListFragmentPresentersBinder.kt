/*
 * Lets Moxy find and fill the presenter field of OrdersListFragment: one field named "presenter"
 * of type OrdersListPresenter, assigned in bind and read back in providePresenter.
 */
package com.gartebex.ui.main.ordersList

import moxy.MvpPresenter
import moxy.PresenterBinder
import moxy.presenter.PresenterField

class `OrdersListFragment$$PresentersBinder` : PresenterBinder<OrdersListFragment>() {

    override fun getPresenterFields(): List<PresenterField<in OrdersListFragment>> {
        val setOfPresenterFields: MutableList<PresenterField<in OrdersListFragment>> =
            ArrayList(1)
        setOfPresenterFields.add(OrdersListPresenterField())
        return setOfPresenterFields
    }

    inner class OrdersListPresenterField :
        PresenterField<OrdersListFragment>("presenter", null, OrdersListPresenter::class.java) {

        override fun bind(o: OrdersListFragment, presenter: MvpPresenter<*>) {
            // The cast fails with ClassCastException for any other presenter type.
            o.presenter = presenter as OrdersListPresenter
        }

        override fun providePresenter(o: OrdersListFragment): MvpPresenter<*> {
            return o.presenter
        }
    }
}
