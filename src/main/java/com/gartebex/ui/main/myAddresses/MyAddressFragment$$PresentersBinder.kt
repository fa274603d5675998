/*
 * Lets Moxy read and set the fragment's presenter field: the single PresenterField names
 * MyAddressPresenter as its class, hands back the field's current value, and on bind stores the
 * presenter Moxy supplies into it.
 */
package com.gartebex.ui.main.myAddresses

import moxy.MvpPresenter
import moxy.PresenterBinder
import moxy.presenter.PresenterField

class `MyAddressFragment$$PresentersBinder` : PresenterBinder<MyAddressFragment>() {
    override fun getPresenterFields(): MutableList<PresenterField<in MyAddressFragment>> = mutableListOf(
            PresenterFieldBinder()
    )


    inner class PresenterFieldBinder : PresenterField<MyAddressFragment>("presenter", null, MyAddressPresenter::class.java) {
        override fun bind(thizz: MyAddressFragment, presenter: MvpPresenter<*>) {
            thizz.presenter = presenter as MyAddressPresenter
        }

        override fun providePresenter(thizz: MyAddressFragment): MvpPresenter<*> = thizz.presenter
    }
}
