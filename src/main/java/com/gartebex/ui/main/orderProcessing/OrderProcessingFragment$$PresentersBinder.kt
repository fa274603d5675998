/*
 * Connects OrderProcessingFragment's presenter property to Moxy: providePresenter hands over the
 * presenter the fragment already holds, and bind writes the presenter Moxy keeps back into the
 * same property.
 */
package com.gartebex.ui.main.orderProcessing

import moxy.MvpPresenter
import moxy.PresenterBinder
import moxy.presenter.PresenterField

/**
 * Moxy binder that exposes one presenter field, named "presenter", on OrderProcessingFragment.
 */
class `OrderProcessingFragment$$PresentersBinder`: PresenterBinder<OrderProcessingFragment>() {
    override fun getPresenterFields(): List<PresenterField<in OrderProcessingFragment>> {
        // The list is typed on the fragment exactly; a read-only List is covariant, so it still
        // matches the in-projected return type.
        return mutableListOf<PresenterField<OrderProcessingFragment>>().apply {
            add(PresenterFieldBinding())
        }
    }

    inner class PresenterFieldBinding : PresenterField<OrderProcessingFragment>("presenter", null, OrderProcessingPresenter::class.java) {
        override fun bind(component: OrderProcessingFragment, presenter: MvpPresenter<*>) {
            // The cast requires an OrderProcessingPresenter.
            component.presenter = presenter as OrderProcessingPresenter
        }

        override fun providePresenter(component: OrderProcessingFragment): MvpPresenter<*> = component.presenter
    }
}
