/*
 * Map screen on which the user moves a pin to choose an address, then confirms it with a done
 * button. Moxy injects the presenter, and onCreate hands it the screen data from the fragment
 * arguments before any views exist. The presenter then drives the screen through the
 * ClientOrdersView callbacks below. Each callback finds its view by id and either toggles it or
 * starts a short property animation. onViewCreated sets the title from the previous-screen key and
 * wires the toolbar, locate-me and done controls. A tap on done reaches the presenter only when a
 * connectivity check passes.
 */
package com.gartebex.ui.main.searchOnMapScreen

import android.content.Context
import android.net.ConnectivityManager
import android.net.wifi.SupplicantState
import android.net.wifi.WifiManager
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import app.map.BaseMapFragment
import com.gartebex.ui.customView.SimpleMapPinView
import app.ui.extensions.hideView
import app.ui.extensions.setOnClickAction
import app.ui.extensions.show
import app.orders.ui.ClickHandler
import moxy.presenter.InjectPresenter
import app.map.view2.ClientOrdersView
import uz.onlinetaxi.client.R

class SearchOnMapFragment : BaseMapFragment<ClientOrdersView, SearchOnMapPresenter>(), ClientOrdersView {

    companion object {
        const val defaultValue = 0
    }

    /**
     * Moxy assigns this through the binder's bind; as a lateinit property, reading it before that
     * throws UninitializedPropertyAccessException.
     */
    @InjectPresenter
    override lateinit var presenter: SearchOnMapPresenter

    /**
     * Returns the injected field itself, and every presenter call in this class goes through it.
     */
    fun providePresenter(): SearchOnMapPresenter = presenter

    override fun getLayoutResId(): Int = R.layout.fragment_search_on_map

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing arguments bundle or key passes null, which setScreenData accepts. This runs
        // before onViewCreated, which reads the previous-screen key from this data.
        providePresenter().setScreenData(arguments?.getParcelable("searchOnMapScreen"))
    }

    /**
     * Cancelling first stops any running toolbar animation, so the new one starts from the current
     * offset instead of racing the old one.
     */
    private fun animateToolbarTranslationY(toPos: Float) {
        requireView().findViewById<Toolbar>(R.id.toolbar)!!.apply {
            animate().cancel()
            animate().translationY(toPos).setDuration(200).start()
        }
    }

    /**
     * Fades the address text over 100 ms; alpha 0 hides it while the map moves and alpha 1
     * restores it.
     */
    private fun animateAddressAlpha(alpha: Float) {
        requireView().findViewById<TextView>(R.id.fragmentMapDestinationAddressTextView)!!.apply {
            animate().cancel()
            animate().alpha(alpha).setDuration(100).start()
        }
    }

    /**
     * Same cancel-then-animate pattern as the address fade, applied to the locate-me control.
     */
    private fun animateLocateMeAlpha(alpha: Float) {
        requireView().findViewById<View>(R.id.viewLocateMe)!!.apply {
            animate().cancel()
            animate().alpha(alpha).setDuration(100).start()
        }
    }

    override fun showLoading() {
        // Makes the done text visible; showRefreshing hides it again.
        requireView().findViewById<TextView>(R.id.fragmentDestinationAddressDoneTextView)!!.show()
    }

    /**
     * Slides the toolbar up by its own height so it sits fully above the top edge, e.g. a height
     * of 168 px gives translationY -168. Before layout the height is 0 and nothing moves.
     */
    override fun hideLoading3() {
        val toolbar = requireView().findViewById<Toolbar>(R.id.toolbar)!!
        animateToolbarTranslationY(-toolbar.height.toFloat())
    }

    override fun showRefreshing() {
        requireView().findViewById<View>(R.id.fragmentDestinationAddressDoneTextView)!!.hideView()
    }

    override fun hideRefreshing() = animateAddressAlpha(1f)

    override fun showRetry() = animateLocateMeAlpha(0f)

    fun hideRetry() = Unit

    /**
     * An empty address name falls back to the placeholder string, so the label never goes blank.
     */
    override fun showMessage4(addressName: String) {
        requireView().findViewById<TextView>(R.id.fragmentMapDestinationAddressTextView)!!.text = when {
            addressName.isNotEmpty() -> addressName
            else -> getString(R.string.point_to_maps)
        }
    }

    /**
     * Hides the info text that showWarning fills and shows.
     */
    override fun showEmptyView() {
        requireView().findViewById<View>(R.id.departureMapFragmentOverMessageInfoTextView)!!.hideView()
    }

    /**
     * Returns the toolbar to its resting offset, undoing hideLoading3.
     */
    override fun hideEmptyView() = animateToolbarTranslationY(0f)

    /**
     * Shrinks and fades the small pin to nothing while the large pin grows back to full size;
     * hideNetworkError does the reverse swap. clearAnimation drops any older view Animation before
     * the property animation starts.
     */
    override fun clearOrders() {
        requireView().findViewById<SimpleMapPinView>(R.id.simpleMapPin)!!.apply {
            findViewById<ImageView>(R.id.smallPinImageView)!!.clearAnimation()
            findViewById<ImageView>(R.id.smallPinImageView)!!.animate().alpha(0f).scaleX(0f)
                .scaleY(0f).setDuration(200).start()
            findViewById<ImageView>(R.id.largePinImageView)!!.clearAnimation()
            findViewById<ImageView>(R.id.largePinImageView)!!.animate().alpha(1f).scaleX(1f)
                .scaleY(1f).setDuration(200).start()
        }
    }

    /**
     * Centres the pin horizontally on x and animates it so its bottom edge lands on y. For
     * example, x=540 with width 80 gives leftMargin 500, and y=900 with height 120 gives
     * translationY 780. The new WRAP_CONTENT params replace any from the layout, keeping only this
     * left margin.
     */
    override fun showProgress(x: Int, y: Int) {
        val layoutParams = FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        layoutParams.leftMargin = x - requireView().findViewById<SimpleMapPinView>(R.id.simpleMapPin)!!.width / 2
        requireView().findViewById<SimpleMapPinView>(R.id.simpleMapPin)!!.layoutParams = layoutParams
        requireView().findViewById<SimpleMapPinView>(R.id.simpleMapPin)!!.animate()
            .translationY(y - requireView().findViewById<SimpleMapPinView>(R.id.simpleMapPin)!!.height.toFloat())
    }

    override fun hideProgress5() = animateLocateMeAlpha(1f)

    override fun showNetworkError() = animateAddressAlpha(0f)

    override fun hideNetworkError() {
        requireView().findViewById<SimpleMapPinView>(R.id.simpleMapPin)!!.apply {
            findViewById<ImageView>(R.id.smallPinImageView)!!.clearAnimation()
            findViewById<ImageView>(R.id.smallPinImageView)!!.animate().alpha(1f).scaleX(1f)
                .scaleY(1f).setDuration(200).start()
            findViewById<ImageView>(R.id.largePinImageView)!!.clearAnimation()
            findViewById<ImageView>(R.id.largePinImageView)!!.animate().alpha(0f).scaleX(0f)
                .scaleY(0f).setDuration(200).start()
        }
    }
    /**
     * Sets the text before showing the view, so the old message never flashes.
     */
    override fun showWarning(message: String) {
        requireView().findViewById<TextView>(R.id.departureMapFragmentOverMessageInfoTextView)!!.text = message
        requireView().findViewById<View>(R.id.departureMapFragmentOverMessageInfoTextView)!!.show()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // A null or unrecognised previous-screen key falls to the destination title.
        view.findViewById<Toolbar>(R.id.toolbar)!!.findViewById<TextView>(R.id.fragmentDestinationAddressTitleTextView)!!.text =
            when (providePresenter().getPreviousScreenKey()) {
                "addressDepartureFragment" -> getString(R.string.departure_address_title)
                "myAddressGeocodingFragment" -> getString(R.string.my_address_geocoding_title)
                else -> getString(R.string.destination_address_title)
            }

        setupToolbar(
            requireView().findViewById<Toolbar>(R.id.toolbar)!!, navigationIconWhiteRes, ClickHandler(this)
        )

        requireView().findViewById<ImageView>(R.id.locateMeImageView)!!.setOnClickAction {
            providePresenter().onLocateMeClicked()
        }

        // The presenter is called only when connectivity is detected. That means the active
        // network reports connected, or Wi-Fi association has reached COMPLETED.
        requireView().findViewById<TextView>(R.id.fragmentDestinationAddressDoneTextView)!!.setOnClickAction {
            // Takes a snapshot of the nullable context; if the fragment is detached it is null,
            // hasInternet stays false, and the tap is ignored.
            val context = context
            var hasInternet = false
            context?.let {
                val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
                val netInfo = connectivityManager.activeNetworkInfo
                val wifiManager = context.getSystemService(Context.WIFI_SERVICE) as WifiManager
                val wifiInfo = wifiManager.connectionInfo
                if (netInfo != null && netInfo.isConnected || wifiInfo.supplicantState == SupplicantState.COMPLETED) {
                    hasInternet = true
                }
            }
            if (hasInternet) {
                providePresenter().onDonePressed()
            }
        }
    }
}
