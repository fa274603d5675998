package com.gartebex.ui.main.orderCompletion

import moxy.MvpPresenter
import moxy.PresenterBinder
import moxy.presenter.PresenterField

/**
 * Moxy presenter binder for OrderCompletionFragment. It exposes one presenter field, tagged
 * "presenter" with a null presenter id, and the binding assigns the injected presenter to the
 * fragment.
 */
class `OrderCompletionFragment$$PresentersBinder`: PresenterBinder<OrderCompletionFragment>() {
    override fun getPresenterFields(): List<PresenterField<in OrderCompletionFragment>> {
        return mutableListOf<PresenterField<OrderCompletionFragment>>().apply {
            add(PresenterFieldBinding())
        }
    }

    inner class PresenterFieldBinding : PresenterField<OrderCompletionFragment>("presenter", null, OrderCompletionPresenter::class.java) {
        override fun bind(component: OrderCompletionFragment, presenter: MvpPresenter<*>) {
            component.presenter = presenter as OrderCompletionPresenter
        }

        /**
         * Reads the fragment's own lateinit field, so this throws if bind has not yet assigned it.
         */
        override fun providePresenter(component: OrderCompletionFragment): MvpPresenter<*> = component.presenter
    }
}
