/*
 * Binds the single presenter field of OrderCreationMapFragment for Moxy. getPresenterFields
 * returns one PresenterField; its bind stores the created presenter into the fragment's presenter
 * property, and providePresenter hands that property back.
 */
package com.gartebex.ui.main.orderCreation

import moxy.MvpPresenter
import moxy.PresenterBinder
import moxy.presenter.PresenterField

class `OrderCreationMapFragment$$PresentersBinder` : PresenterBinder<OrderCreationMapFragment>() {

    override fun getPresenterFields(): MutableList<PresenterField<in OrderCreationMapFragment>> {
        val result = ArrayList<PresenterField<in OrderCreationMapFragment>>(1)
        result.add(PresenterFieldBinder())
        return result
    }

    /**
     * Describes the field named "presenter" with a null tag and OrderCreationMapPresenter as its
     * type.
     */
    inner class PresenterFieldBinder : PresenterField<OrderCreationMapFragment>(
            "presenter", null,
            OrderCreationMapPresenter::class.java
    ) {

        override fun bind(target: OrderCreationMapFragment, presenter: MvpPresenter<*>) {
            // The cast throws if a presenter of another type is supplied.
            target.presenter = presenter as OrderCreationMapPresenter
        }


        override fun providePresenter(target: OrderCreationMapFragment): MvpPresenter<*> {
            return target.presenter
        }

    }

}
