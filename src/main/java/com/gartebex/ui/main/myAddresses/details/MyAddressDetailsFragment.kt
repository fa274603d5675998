package com.gartebex.ui.main.myAddresses.details

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.Toolbar
import app.base.BaseFragment
import app.ui.extensions.ActionClickListener
import app.ui.extensions.hideKeyboard
import app.ui.extensions.hideView
import app.ui.extensions.setOnClickAction
import app.ui.extensions.show
import app.model2.SavedAddress
import moxy.presenter.InjectPresenter
import views.MyAddressDetailsView
import uz.onlinetaxi.client.R

/**
 * Edits one saved address. The address arrives as the "myAddress" argument, and field values go to
 * the presenter only when Done is tapped.
 */
class MyAddressDetailsFragment : BaseFragment(), MyAddressDetailsView {

    companion object {
        const val INITIAL_INDEX = 0
    }

    @InjectPresenter
    lateinit var presenter: MyAddressDetailsPresenter

    override fun getLayoutResId() = R.layout.fragment_my_address_details

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The address goes to the presenter before any view exists. Without the argument it stays
        // null, and Done and back then do nothing.
        arguments?.let {
            val myAddress = it.getParcelable<SavedAddress>("myAddress")
            myAddress?.let { address ->
                presenter.setMyAddress(address)
            }

        }
    }


    override fun onDestroyView() {
        super.onDestroyView()
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val toolbar: Toolbar = requireView().findViewById(R.id.toolbar)
        setupToolbar(
            toolbar,
            R.drawable.ic_arrow_back_white_24dp,
            ActionClickListener(view, this)
        )

        requireView().findViewById<ImageView>(R.id.myAddressDetailsSearchImageView).setOnClickAction {
            presenter.openAddressSearch()
        }

        // Raises Done above overlapping siblings so it stays visible and receives taps.
        requireView().findViewById<TextView>(R.id.myAddressDetailsDoneTextView).bringToFront()
        requireView().findViewById<TextView>(R.id.myAddressDetailsDoneTextView).setOnClickAction {
            // The fields are read at tap time. Empty fields are sent as empty strings, never null.
            presenter.saveAddress(
                myAddressName = requireView().findViewById<AppCompatEditText>(R.id.myAddressDetailsAddressNameEditText).text.toString(),
                flat = requireView().findViewById<AppCompatEditText>(R.id.myAddressDetailsFlatNumberEditText).text.toString(),
                entrance = requireView().findViewById<AppCompatEditText>(R.id.myAddressDetailsFrontDoorNumberEditText).text.toString(),
                comment = requireView().findViewById<AppCompatEditText>(R.id.myAddressDetailsCommentEditText).text.toString()
            )
        }


    }

    override fun showMyAddress(myAddress: SavedAddress) {
        myAddress.clientAddress.let {
            val address = it.address
            val details = it.details
            // The subtitle is shown only when addressLevelItem is present. Otherwise it is hidden,
            // so an old subtitle never lingers.
            if (address.administrativeComponent != null) {
                show(requireView().findViewById<TextView>(R.id.myAddressDetailsAddressSubtitleTextView))
                requireView().findViewById<TextView>(R.id.myAddressDetailsAddressSubtitleTextView).text = address.getDisplayPair().second
            } else {
                hideView(requireView().findViewById<TextView>(R.id.myAddressDetailsAddressSubtitleTextView), true)
            }
            // An empty title falls back to the point_to_maps prompt.
            requireView().findViewById<TextView>(R.id.myAddressDetailsAddressTitleTextView).text = address.getDisplayPair().first.ifEmpty {
                getString(
                    R.string.point_to_maps
                )
            }
            requireView().findViewById<AppCompatEditText>(R.id.myAddressDetailsAddressNameEditText).setText(myAddress.name)
            // Null details appear as empty text, which saveAddress later stores as empty strings.
            requireView().findViewById<AppCompatEditText>(R.id.myAddressDetailsFlatNumberEditText).setText(details.flat ?: "")
            requireView().findViewById<AppCompatEditText>(R.id.myAddressDetailsFrontDoorNumberEditText)
                .setText(details.entrance ?: "")
            requireView().findViewById<AppCompatEditText>(R.id.myAddressDetailsCommentEditText).setText(details.comment ?: "")
        }
    }

    override fun hideKeyboard() {
        // view is null after onDestroyView, so this call does nothing then instead of throwing.
        view?.hideKeyboard()
    }


}
