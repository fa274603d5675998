/*
 * Function object that, when invoked, asks the presenter's view to hide the keyboard.
 */
package com.gartebex.ui.main.profileScreen.editProfileEmail

internal class EmailHideKeyboardAction(private val presenter: EditProfileEmailPresenter) : () -> Unit {
    override fun invoke() {
        presenter.viewState.hideKeyboard()
    }
}
