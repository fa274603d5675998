/*
 * Connects PaymentSelectionFragment's presenter field to Moxy through one PresenterField, tagged
 * "presenter", with a null id and PaymentSelectionPresenter as its type.
 */
package com.gartebex.ui.main.paymentMethods.selection

import moxy.MvpPresenter
import moxy.PresenterBinder
import moxy.presenter.PresenterField

class `PaymentSelectionFragment$$PresentersBinder` : PresenterBinder<PaymentSelectionFragment>() {

    override fun getPresenterFields(): MutableList<PresenterField<in PaymentSelectionFragment>> {
        // Capacity 1 matches the single presenter field.
        val list = ArrayList<PresenterField<in PaymentSelectionFragment>>(1)
        list.add(PaymentConfirmHandler())

        return list
    }

    inner class PaymentConfirmHandler : PresenterField<PaymentSelectionFragment>(
        "presenter",
        null,
        PaymentSelectionPresenter::class.java
    ) {

        public override fun bind(target: PaymentSelectionFragment, presenter: MvpPresenter<*>) {
            // The cast expects a PaymentSelectionPresenter; any other presenter type throws here.
            target.presenter = presenter as PaymentSelectionPresenter
        }

        /**
         * Returns whatever the fragment's field currently holds.
         */
        override fun providePresenter(delegated: PaymentSelectionFragment): MvpPresenter<*>? {
            return delegated.presenter
        }
    }
}
