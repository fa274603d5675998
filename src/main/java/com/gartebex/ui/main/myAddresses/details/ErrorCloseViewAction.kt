/*
 * Hides the keyboard through the presenter's view state, and runs with navigation after saving a
 * favorite fails.
 */
package com.gartebex.ui.main.myAddresses.details

import views.MyAddressDetailsView

internal class ErrorCloseViewAction(private val presenter: MyAddressDetailsPresenter) :
    () -> Unit {
    override fun invoke() {
        with(presenter.viewState as MyAddressDetailsView) {
            hideKeyboard()
        }
    }

}
