/*
 * Hides the keyboard through the presenter's view state, and runs with navigation after a favorite
 * is saved.
 */
package com.gartebex.ui.main.myAddresses.details

import views.MyAddressDetailsView

internal class SuccessCloseViewAction(private val presenter: MyAddressDetailsPresenter) :
    () -> Unit {

    override fun invoke() {
        with(presenter.viewState as MyAddressDetailsView) {
            hideKeyboard()
        }
    }

}
