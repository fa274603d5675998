/*
 * Screen for editing the client's e-mail address. onViewCreated wires up the toolbar, a clear
 * button that empties the field and a save button. The save button checks the text locally and
 * either hands it to EditProfileEmailPresenter.saveEmail or shows an invalid-address dialog. The
 * presenter drives the view back through setEmail, which fills the field, and through
 * hideKeyboard. At most one dialog is referenced in dialog, so a new one replaces it and view
 * teardown dismisses it.
 */
package com.gartebex.ui.main.profileScreen.editProfileEmail

import android.os.Bundle
import android.text.TextUtils
import android.util.Patterns
import android.view.View
import app.base.BaseFragment
import app.mapsupport.DefaultDialogBuilder
import app.mapsupport.DialogWrapper
import emailview.EditProfileEmailView
import app.ui.extensions.focusEditText
import app.ui.extensions.hideKeyboard
import app.ui.extensions.setOnClickAction
import kotlinx.android.synthetic.main.fragment_profile_edit_email.*
import moxy.presenter.InjectPresenter
import app.orders.ui.ClickHandler
import uz.onlinetaxi.client.R

class EditProfileEmailFragment : BaseFragment(), EditProfileEmailView {

    companion object {
        const val DEFAULT_ID = 0
    }

    private val layoutId: Int = R.layout.fragment_profile_edit_email

    override fun getLayoutResId() = layoutId

    @InjectPresenter
    lateinit var presenter: EditProfileEmailPresenter

    /**
     * Holds the currently shown invalid-e-mail dialog, or null if none has been built yet.
     */
    private var dialog: DialogWrapper? = null

    override fun onDestroyView() {
        super.onDestroyView()
        // Closes a still-open dialog together with the view it belongs to.
        dialog?.dismiss()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setupToolbar(toolbar, navigationOnClickListener = ClickHandler(this))

        editProfileEmailEraseImageView.setOnClickAction {
            editProfileEmailClientEmailEditText.text.clear()
        }

        editProfileEmailSaveTextView.setOnClickAction {
            val email = editProfileEmailClientEmailEditText.text.toString()
            // An empty field is accepted as well, so the e-mail can be cleared
            if ((!TextUtils.isEmpty(email) && Patterns.EMAIL_ADDRESS.matcher(email).matches()) || email.isEmpty()) {
                presenter.saveEmail(editProfileEmailClientEmailEditText.text.toString())
            } else {
                showInvalidEmailDialog()
            }
        }

        editProfileEmailClientEmailEditText.focusEditText()
    }

    override fun hideKeyboard() {
        // After onDestroyView the view is null, so this call then does nothing.
        view?.hideKeyboard()
    }

    private fun showInvalidEmailDialog() {
        // With no attached context nothing is shown and the previous dialog reference is kept.
        context?.let {
            // Dismisses an earlier dialog first, so repeated invalid taps leave only one on
            // screen.
            dialog?.dismiss()

            dialog = DefaultDialogBuilder(it).apply {
                setMessage(getString(R.string.dialog_invalid_email_info))

                setYesText(getString(R.string.ok))
            }.build()
            dialog?.show()
        }
    }

    override fun setEmail(email: String) {
        editProfileEmailClientEmailEditText.apply {
            setText(email)
            // Puts the cursor after the last character so typing continues at the end of the
            // loaded address.
            setSelection(text.length)
        }
    }
}
