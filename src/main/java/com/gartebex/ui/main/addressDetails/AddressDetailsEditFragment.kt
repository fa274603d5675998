/*
 * Provides the screen for editing an address's flat, entrance and comment, either for an existing
 * order or for a standalone client address. onCreate reads the fragment arguments and starts the
 * presenter in one of those two modes. The presenter then drives the view through the
 * OrderStatusView callbacks, which here fill the fields, set the address label, hide the keyboard,
 * show a toast or hide the add button. The two buttons collect the current field text and pass it
 * to the presenter. Each view is looked up on every access through the extension properties at the
 * bottom.
 */
package com.gartebex.ui.main.addressDetails

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.Toolbar
import app.address.OrderStatusView
import app.base.BaseFragment
import app.model2.ClientAddress
import app.ui.extensions.ActionClickListener
import app.ui.extensions.hideKeyboard
import app.ui.extensions.hideView
import app.ui.extensions.setOnClickAction
import app.ui.extensions.showToastRes
import moxy.presenter.InjectPresenter
import uz.onlinetaxi.client.R

class AddressDetailsEditFragment : BaseFragment(),
    OrderStatusView {

    override fun getLayoutResId() = R.layout.fragment_address_details_edit

    @InjectPresenter
    lateinit var presenter: AddressDetailsEditPresenter

    companion object {
        /**
         * orderId is stored only when it is non-null; for null the fragment gets no arguments, so
         * onCreate starts neither mode.
         */
        fun newInstance(orderId: Long?): AddressDetailsEditFragment {
            val fragment = AddressDetailsEditFragment()
            if (orderId != null)
                fragment.arguments = Bundle().apply { putLong("orderId", orderId) }

            return fragment
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let { bundle ->
            val orderId = bundle.getLong("orderId")
            val clientAddress = bundle.getParcelable<ClientAddress>("clientAddress")
            // An order id wins over a client address; if neither is present the presenter is never
            // started and the fields stay empty.
            when {
                orderId != 0L -> presenter.startWithOrder(orderId)
                clientAddress != null -> presenter.setClientAddress(clientAddress)

            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The !! throws if the layout has no view with this id.
        val toolbar = requireView().findViewById<Toolbar>(R.id.toolbar)!!
        setupToolbar(toolbar, R.drawable.ic_arrow_back_white_24dp, ActionClickListener(view, this))


        // Raising the done button lets it draw above sibling views that overlap it in the layout.
        requireView().findViewById<TextView>(R.id.addressDetailsEditDoneTextView)!!.bringToFront()

        // The details are read at click time, so they hold whatever the user has typed.
        addressDetailsEditDoneTextView.setOnClickAction {
            presenter.saveAddressDetails(collectAddressDetails(
                    this))
        }
        addressDetailsEditAddToMyAddressTextView.setOnClickAction {
            presenter.addToMyAddresses(collectAddressDetails(this))
        }
    }

    override fun showMessage(addressName: String) {
        // An empty name shows a hint string instead of a blank label.
        addressDetailsEditAddressTextView.text =
                if (addressName.isEmpty()) getString(R.string.point_to_maps)
                else addressName
    }

    override fun showError() {
        // Only hides the keyboard; the presenter calls this before leaving the screen.
        view?.hideKeyboard()
    }

    override fun showLoader() {
        // Shows the saved-to-my-addresses toast; the presenter calls this when saving a favorite
        // completes.
        showToastRes(R.string.address_saved_to_my_address)
    }

    override fun hideLoader() {
        // Hides the add-to-my-addresses button; the presenter calls this for profiles that are not
        // verified.
        addressDetailsEditAddToMyAddressTextView.hideView()
    }

    override fun showOrder(addressDetails: ClientAddress.Details) {
        // Null detail fields become empty text rather than the string "null".
        addressDetailsFlatNumberEditText.setText(addressDetails.flat.orEmpty())
        addressDetailsFrontDoorNumberEditText.setText(addressDetails.entrance.orEmpty())
        addressDetailsCommentEditText.setText(addressDetails.comment.orEmpty())
    }

    override fun handleBackPressed(): Boolean {
        // Always reports back as handled; the presenter decides whether to replace the screen or
        // exit.
        presenter.proceedToOrder()
        return true
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    fun clearViewCache() {
    }

}

/**
 * The constructor arguments are positional: front-door text, then flat, then comment; reordering
 * them moves values into the wrong fields.
 */
fun AddressDetailsEditFragment.collectAddressDetails(fragment: AddressDetailsEditFragment) = ClientAddress.Details(
    fragment.addressDetailsFrontDoorNumberEditText.text.toString(),
    fragment.addressDetailsFlatNumberEditText.text.toString(),
    fragment.addressDetailsCommentEditText.text.toString())

/**
 * Each getter calls findViewById again, and requireView throws when no view exists, for example
 * after onDestroyView.
 */
val AddressDetailsEditFragment.addressDetailsFlatNumberEditText: AppCompatEditText
    get() = requireView().findViewById(R.id.addressDetailsFlatNumberEditText)!!

val AddressDetailsEditFragment.addressDetailsEditAddToMyAddressTextView: TextView
    get() = requireView().findViewById(R.id.addressDetailsEditAddToMyAddressTextView)!!

val AddressDetailsEditFragment.addressDetailsEditDoneTextView: TextView
    get() = requireView().findViewById(R.id.addressDetailsEditDoneTextView)!!

val AddressDetailsEditFragment.addressDetailsFrontDoorNumberEditText: AppCompatEditText
    get() = requireView().findViewById(R.id.addressDetailsFrontDoorNumberEditText)!!

val AddressDetailsEditFragment.addressDetailsCommentEditText: AppCompatEditText
    get() = requireView().findViewById(R.id.addressDetailsCommentEditText)!!

val AddressDetailsEditFragment.addressDetailsEditAddressTextView: TextView
    get() = requireView().findViewById(R.id.addressDetailsEditAddressTextView)!!
