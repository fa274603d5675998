/*
 * Moxy presenter binder for the fragment: it declares one presenter field, named presenter, with
 * no tag and of type ProcessingDestinationAddressPresenter, so Moxy can inject that presenter into
 * the fragment's lateinit field.
 */
package com.gartebex.ui.main.orderProcessing.destinationAddresses

import moxy.MvpPresenter
import moxy.PresenterBinder
import moxy.presenter.PresenterField

open class `ProcessingDestinationAddressFragment$$PresentersBinder` : PresenterBinder<ProcessingDestinationAddressFragment>() {
    public override fun getPresenterFields(): MutableList<PresenterField<in ProcessingDestinationAddressFragment>> {
        return mutableListOf(PresenterFieldBinding() as PresenterField<in ProcessingDestinationAddressFragment>)
    }

    /**
     * bind writes the given presenter into the fragment's field, and providePresenter returns
     * whatever that same field holds; both cast the fragment, so a null fragment throws.
     */
    open inner class PresenterFieldBinding : PresenterField<ProcessingDestinationAddressFragment?>("presenter", null as String?, ProcessingDestinationAddressPresenter::class.java) {
        public override fun bind(delegated: ProcessingDestinationAddressFragment?, presenter: MvpPresenter<*>) {
            (delegated as ProcessingDestinationAddressFragment).presenter = presenter as ProcessingDestinationAddressPresenter
        }

        public override fun providePresenter(delegated: ProcessingDestinationAddressFragment?): MvpPresenter<*> {
            return (delegated as ProcessingDestinationAddressFragment).presenter
        }
    }
}
