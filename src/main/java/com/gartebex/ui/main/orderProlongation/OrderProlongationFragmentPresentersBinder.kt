/*
 * Tells Moxy how to reach the fragment's single presenter field. bind casts the presenter that
 * Moxy supplies and stores it in fragment.presenter. providePresenter hands back whatever that
 * field already holds, so the field must be set before that call.
 */
package com.gartebex.ui.main.orderProlongation

import moxy.MvpPresenter
import moxy.PresenterBinder
import moxy.presenter.PresenterField

class `OrderProlongationFragment$$PresentersBinder`: PresenterBinder<OrderProlongationFragment>() {

    override fun getPresenterFields(): MutableList<PresenterField<in OrderProlongationFragment>> = mutableListOf<PresenterField<in OrderProlongationFragment>>().apply {
        add(PresenterFieldBinding())
    }

    inner class PresenterFieldBinding: PresenterField<OrderProlongationFragment>("presenter", null,
      OrderProlongationPresenter::class.java) {
        override fun bind(fragment: OrderProlongationFragment, presenter: MvpPresenter<*>) {
            fragment.presenter = presenter as OrderProlongationPresenter
        }
        override fun providePresenter(fragment: OrderProlongationFragment): MvpPresenter<*> = fragment.presenter
    }
}
