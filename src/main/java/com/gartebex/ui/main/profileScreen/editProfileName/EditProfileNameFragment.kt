/*
 * Screen for editing the client's name. onViewCreated wires up the toolbar, a clear button that
 * empties the field and a save button that passes the text to EditProfileNamePresenter.saveName.
 * The presenter fills the field through setName and closes the keyboard through hideKeyboard.
 */
package com.gartebex.ui.main.profileScreen.editProfileName

import android.os.Bundle
import android.view.View
import app.base.BaseFragment
import app.ui.extensions.focusEditText
import app.ui.extensions.hideKeyboard
import app.ui.extensions.setOnClickAction
import kotlinx.android.synthetic.main.fragment_profile_edit_name.*
import moxy.presenter.InjectPresenter
import nameview.EditProfileNameView
import app.orders.ui.ClickHandler
import uz.onlinetaxi.client.R

class EditProfileNameFragment : BaseFragment(), EditProfileNameView {

    companion object {
        const val DEFAULT_ID = 0
    }

    private val layoutId: Int = R.layout.fragment_profile_edit_name

    override fun getLayoutResId() = layoutId

    @InjectPresenter
    lateinit var presenter: EditProfileNamePresenter

    /**
     * Only delegates to the base class; this screen keeps no dialog to dismiss.
     */
    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setupToolbar(toolbar, navigationOnClickListener = ClickHandler(this))

        editProfileNameEraseImageView.setOnClickAction {
            editProfileNameClientNameEditText.text.clear()
        }

        editProfileNameSaveTextView.setOnClickAction {
            // No local check is made, so empty or blank text is passed on unchanged.
            presenter.saveName(editProfileNameClientNameEditText.text.toString())
        }

        // The field takes focus as soon as the view is built.
        editProfileNameClientNameEditText.focusEditText()
    }

    override fun setName(name: String) {
        editProfileNameClientNameEditText.apply {
            setText(name)
            // Moves the cursor to the end of the loaded name.
            setSelection(text.length)
        }
    }

    override fun hideKeyboard() {
        // Has no effect once the view has been destroyed and is null.
        view?.hideKeyboard()
    }
}
