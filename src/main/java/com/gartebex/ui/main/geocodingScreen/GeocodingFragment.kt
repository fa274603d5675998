/*
 * Runs an address search screen: typed text goes to the injected presenter, which sends results,
 * button states and messages back through the GeocodingView methods below. Screen data comes in as
 * a parcelable argument and is handed to the presenter in onCreate. onViewCreated then asks the
 * presenter for the screen key and flags to pick the toolbar title and build the result list and
 * the tabbed pager. The placeholder switch shows either the result list or the pager container,
 * and the skip and choose buttons replace each other.
 */
package com.gartebex.ui.main.geocodingScreen

import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.gartebex.ui.navigation.GeocodingScreenData
import geocoding.GeocodingAdapter
import geocoding.GeocodingPagerAdapter
import geocoding.GeocodingView
import app.base.BaseFragment
import app.chat.ui.ClickListener
import app.model2.ClientAddress
import app.ui.extensions.addAfterTextChangedListener
import app.ui.extensions.focusEditText
import app.ui.extensions.hideIfVisible
import app.ui.extensions.hideKeyboard
import app.ui.extensions.hideView
import app.ui.extensions.setOnClickAction
import app.ui.extensions.show
import app.ui.extensions.showToast
import app.ui.extensions.showToastRes
import kotlinx.android.synthetic.main.fragment_geocoding.*
import moxy.presenter.InjectPresenter
import uz.onlinetaxi.client.R

class GeocodingFragment : BaseFragment(), GeocodingView {


    companion object {
        const val DEFAULT_FLAG = 0

        @JvmStatic
        fun newInstance(data: GeocodingScreenData?): GeocodingFragment {
            return GeocodingFragment().apply {
                data?.let {
                    arguments = Bundle().apply {
                        putParcelable("geocodingScreenData", it)
                    }
                }
            }
        }
    }

    override fun getLayoutResId() = R.layout.fragment_geocoding

    @InjectPresenter
    lateinit var presenter: GeocodingPresenter

    private lateinit var geocodingAdapter: GeocodingAdapter

    /**
     * Keeps the last toast from showMessage so that a new message cancels it instead of queueing
     * behind it.
     */
    private var toast: Toast? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs before onViewCreated, which reads the screen key and flags that depend on this
        // data.
        arguments?.let { presenter.setScreenData(it.getParcelable("geocodingScreenData")) }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupToolbar(toolbar, navigationIconRes, ClickListener(this))

        // A null key leaves the title view untouched, while an unknown key shows it with an empty
        // title.
        presenter.getScreenKey()?.let {
            val title = when (it) {
                "addressDepartureFragment" -> getString(R.string.departure_address_title)
                "processingAddressDestinationFragment" -> getString(R.string.destination_address_title)
                "myAddressGeocodingFragment" -> getString(R.string.my_address_geocoding_title)
                "historyItemDetailsFragment",
                "destinationAddressesFragment",
                "addressDestinationFragment" -> getString(R.string.destination_address_title)
                else -> ""
            }
            fragmentGeocodingToolbarTitleTextView.apply {
                show()
                text = title
            }
        }

        presenter.let {
            val screenKey = it.getScreenKey()
            val stubMode = it.isStubMode()
            val needSearchOnMap = it.isNeedSearchOnMap()

            // The middle lambda forwards the search-on-map action, and the trailing lambda
            // forwards the address the user picked.
            geocodingAdapter = GeocodingAdapter(needSearchOnMap, { presenter.openSearchOnMap() }) {
                presenter.onAddressSelected(it)
            }
            // The list starts empty until the presenter calls showAddresses.
            geocodingAdapter.updateAddresses(ArrayList())

            geocodingRecyclerView.run {
                setHasFixedSize(true)
                layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
                adapter = geocodingAdapter
            }

            // childFragmentManager nests the pager's pages inside this fragment, using the same
            // screen key and flags as the list adapter.
            geocodingViewPager.adapter =
                    GeocodingPagerAdapter(childFragmentManager, context, screenKey, stubMode, needSearchOnMap)

            geocodingTabLayout.setupWithViewPager(geocodingViewPager)

            geocodingAddressEditText.addAfterTextChangedListener { query -> presenter.onQueryChanged(query) }

            fragmentGeocodingDeleteTextView.setOnClickAction { presenter.onCancel() }
            geocodingEraseImageView.setOnClickAction { geocodingAddressEditText.text.clear() }
        }
    }

    /**
     * Always returns true, so the back press is consumed here and the presenter decides what
     * happens.
     */
    override fun handleBackPressed(): Boolean {
        presenter.onBackPressed()
        return true
    }

    override fun showInternetErrorMessage() {
        showToastRes(R.string.error_network)
    }

    /**
     * showSkipButton and showChooseButton each hide the other button and attach the click action
     * again on every call.
     */
    override fun showSkipButton() {
        fragmentGeocodingChooseTextView.hideIfVisible()
        fragmentGeocodingSkipTextView.show()
        fragmentGeocodingSkipTextView.setOnClickAction { presenter.openOrderCreation() }
    }

    override fun showChooseButton() {
        fragmentGeocodingSkipTextView.hideIfVisible()
        fragmentGeocodingChooseTextView.show()
        fragmentGeocodingChooseTextView.setOnClickAction { presenter.proceedWithSelectedAddress() }
    }

    override fun showDeleteButton() {
        fragmentGeocodingDeleteTextView.show()
    }

    /**
     * When requestNeeded is true, an empty listener is attached before the text is set and the
     * query listener after it. The selection at address.length puts the cursor at the end of the
     * text.
     */
    override fun setAddress(address: String, requestNeeded: Boolean) {
        if (requestNeeded) {
            geocodingAddressEditText.addAfterTextChangedListener {}
        }
        geocodingAddressEditText.setText(address)
        geocodingAddressEditText.setSelection(address.length)
        geocodingAddressEditText.focusEditText()
        if (requestNeeded) {
            geocodingAddressEditText.addAfterTextChangedListener { presenter.onQueryChanged(it) }
        }
    }

    override fun showAddresses(addressList: List<ClientAddress>) {
        geocodingAdapter.updateAddresses(addressList)
    }

    /**
     * true hides the result list and shows the pager container; false does the reverse.
     */
    override fun showPlaceholder(isVisible: Boolean) {
        if (isVisible) {
            geocodingRecyclerView.hideView()
            geocodingViewPagerStateConstraintLayout.show()
        } else {
            geocodingRecyclerView.show()
            geocodingViewPagerStateConstraintLayout.hideView()
        }
    }

    /**
     * Cancelling first means rapid messages replace each other on screen.
     */
    override fun showMessage(message: String) {
        toast?.cancel()
        toast = showToast(message)
    }

    override fun showTabs() {
        geocodingTabLayout.show()
        geocodingViewPager.show()
    }

    override fun hideKeyboard() {
        // Uses the fragment's root view and does nothing once the view is gone.
        view?.let { it.hideKeyboard() }
    }

}
