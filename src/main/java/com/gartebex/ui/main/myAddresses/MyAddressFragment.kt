/*
 * Shows the saved-address list and, for a tapped address, a bottom sheet of actions that forward
 * to MyAddressPresenter. The presenter drives the screen through the MyAddressView methods:
 * showAddresses installs the list adapter, showRouteSummary builds the sheet, showEmptyState
 * closes it and removeAddress drops a row. The fragment keeps one reference each to the sheet, the
 * delete confirmation and the last toast, and replaces or dismisses them so none stays open once
 * the view is destroyed.
 */
package com.gartebex.ui.main.myAddresses

import android.os.Bundle
import android.view.View
import android.widget.Toast
import app.base.BaseFragment
import com.google.android.material.bottomsheet.BottomSheetDialog
import app.mapsupport.DialogWrapper
import app.ui.extensions.ActionClickListener
import app.ui.extensions.hideView as hide
import app.ui.extensions.setOnClickAction
import app.ui.extensions.show
import app.ui.extensions.showToast
import kotlinx.android.synthetic.main.dialog_myaddress_actions.view.*
import kotlinx.android.synthetic.main.fragment_my_address.*
import app.model2.SavedAddress
import moxy.presenter.InjectPresenter
import app.myaddresses.BottomSheetShowListener
import app.myaddresses.MyAddressAdapter
import app.myaddresses.MyAddressView
import app.myaddresses.ViewFactory
import uz.onlinetaxi.client.R

class MyAddressFragment : BaseFragment(), MyAddressView {

    companion object {
        const val defaultIndex = 0
    }

    override fun getLayoutResId() = R.layout.fragment_my_address

    @InjectPresenter
    lateinit var presenter: MyAddressPresenter

    private var bottomSheetDialog: BottomSheetDialog? = null

    private var toast: Toast? = null

    private var deleteDialog: DialogWrapper? = null

    /**
     * A null list leaves the current adapter as it is. Otherwise each call installs a new adapter,
     * and tapping one of its rows sets the presenter's selection.
     */
    override fun showAddresses(addresses: List<SavedAddress>?) {
        if (addresses != null)
            myAddressRecyclerView.adapter =
                    MyAddressAdapter(addresses) { address -> presenter.onAddressSelected(address) }
    }

    override fun showRouteSummary(dialogTitle: String, dialogSubtitle: String) {
        // With no context nothing is shown. Otherwise a new sheet is built on every call and the
        // field points at it, so showEmptyState and back handling act on the latest one.
        context?.let { ctx ->
            bottomSheetDialog = BottomSheetDialog(ctx)
            bottomSheetDialog?.run {
                // Inflated with the fragment's inflater and root, not the dialog's
                val layout = this@MyAddressFragment.layoutInflater
                        .inflate(
                                R.layout.dialog_myaddress_actions,
                                this@MyAddressFragment.fragment_my_addresses_constraint_layout,
                                false
                        )
                layout.dialogMyAddressTitleTextView.text = dialogTitle
                // A blank subtitle, such as the empty string the presenter sends for an address
                // without a note or custom name, hides the subtitle view.
                if (!dialogSubtitle.isBlank()) {
                    layout.dialogMyAddressSubtitleTextView.text = dialogSubtitle
                    layout.dialogMyAddressSubtitleTextView.show()
                } else
                    layout.dialogMyAddressSubtitleTextView.hide(true)
                layout.dialogMyAddressCloseImageView.setOnClickAction {
                    showEmptyState()
                }
                layout.dialogMyAddressActionDepartureTextView.setOnClickAction {
                    presenter.useAsDestination()
                }
                layout.dialogMyAddressActionDestinationTextView.setOnClickAction {
                    presenter.useAsDeparture()
                }
                layout.dialogMyAddressActionEditTextView.setOnClickAction {
                    presenter.openDetails()
                }
                layout.dialogMyAddressActionDeleteTextView.setOnClickAction {
                    showDeleteDialog()
                }
                setContentView(layout)
                setOnShowListener(BottomSheetShowListener)
                show()
            }

        }
    }

    /**
     * Assumes showAddresses has already installed a MyAddressAdapter; with no adapter set, the
     * cast throws.
     */
    override fun removeAddress(id: Long) {
        (myAddressRecyclerView.adapter as MyAddressAdapter).removeItemById(id)
    }

    override fun showError(message: String) {
        // Cancels the previous toast so a new error replaces it instead of queueing behind it.
        toast?.cancel()
        toast = showToast(message)
    }

    override fun showEmptyState() {
        bottomSheetDialog?.dismiss()
        bottomSheetDialog = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupToolbar(toolbar, navigationOnClickListener = ActionClickListener(view, this))
        myAddressAddAddressImageView.setOnClickAction {
            presenter.openAddAddress()
        }
    }

    /**
     * Closes both dialogs so neither stays on screen after the fragment view is gone.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        bottomSheetDialog?.dismiss()
        deleteDialog?.dismiss()
    }

    /**
     * Always reports the back press as handled: an open sheet is closed first, and only when no
     * sheet is showing does the presenter leave the screen.
     */
    override fun handleBackPressed(): Boolean {
        val dialog = bottomSheetDialog
        return if (dialog == null || !dialog.isShowing) {
            presenter.goBack()
            true
        } else {
            dialog.dismiss()
            true
        }
    }

    /**
     * Any open confirmation is dismissed before a new one is built, so at most one is open;
     * confirming deletes the presenter's current selection.
     */
    private fun showDeleteDialog() {
        context?.let { ctx ->
            deleteDialog?.dismiss()
            deleteDialog =
                    ViewFactory.create(ctx, "context", ctx).run {
                        setTitle(getString(R.string.my_address_dialog_delete_title))
                        setMessage(getString(R.string.my_address_dialog_delete_message))
                        setNoText(getString(R.string.dialog_cancel))
                        setYesText(getString(R.string.ok))
                        setYesAction {
                            presenter.deleteAddress()
                        }
                        build()
                    }
            deleteDialog?.show()
        }

    }
}
