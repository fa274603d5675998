/*
 * A map screen for picking a departure address that implements AddressListView for a Moxy-injected
 * DepartureMapPresenter. Clicks wired in onViewCreated go to the presenter, and the presenter
 * drives the screen back through the view methods: address text and alpha, pin state and position,
 * footer slide, toolbar icon and locate-me mode. Driver markers live in a map keyed by driver id,
 * which showAddresses compares against each new driver list. The registration banner's three
 * arrows share one AnimatorSet that is replaced on every cancel.
 */
package com.gartebex.ui.main.departureAddressMapScreen

import app.address.ui.AddressListView
import app.address.ui.MyAddressAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.appcompat.widget.Toolbar
import app.map.BaseMapFragment
import com.gartebex.ui.main.MainActivity
import app.ui.extensions.*
import app.ui.extensions.hideView
import app.ui.extensions.hideView as hide
import kotlinx.android.synthetic.main.fragment_map_over_departure.*
import app.chat.ui.ClickListener
import app.model2.Driver
import app.model2.MapMarker2
import app.model2.SavedAddress
import moxy.presenter.InjectPresenter
import ui.pin.PinState
import uz.onlinetaxi.client.R

@Suppress("PrivatePropertyName")
class DepartureMapFragment :
    BaseMapFragment<AddressListView, DepartureMapPresenter>(),
    AddressListView {

    override fun getLayoutResId() = R.layout.fragment_map_over_departure

    /**
     * Keyed by the driver id as a string, each entry is the marker last passed to
     * showPickupAddress. showAddresses compares against it, and showEmptyState and showContent
     * re-apply every stored marker.
     */
    private val driverMarkers: MutableMap<String, MapMarker2> = mutableMapOf()

    @InjectPresenter
    override lateinit var presenter: DepartureMapPresenter

    private var toolbar2: Toolbar? = null
    /**
     * A var because cancelArrowAnimations swaps in a fresh set. animateArrowTranslation adds to
     * whichever instance is current, so startArrowAnimations cancels first, then adds all three
     * arrows, then starts.
     */
    private var arrowAnimatorSet = AnimatorSet()

    companion object {
        const val DEFAULT_VALUE = 0
    }

    override fun onStart() {
        super.onStart()
        // The drawer is enabled on start and disabled on stop only while the presenter reports no
        // orders. Otherwise the drawer is left to setButtonEnabled and setRefreshing.
        if (presenter.isOrdersEmpty()) {
            (activity as MainActivity).setDrawerEnabled(true)
        }
    }

    override fun onStop() {
        super.onStop()
        if (presenter.isOrdersEmpty()) {
            (activity as MainActivity).setDrawerEnabled(false)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Every later use goes through ?. so calls that arrive before this assignment do nothing.
        toolbar2 = view.findViewById(R.id.toolbar)
        departureMapFragmentChangeAddressTextView.setOnClickAction {
            // Passes whatever text is on screen, which can be the point_to_maps placeholder set by
            // showMessage3.
            presenter.openDepartureSearch(
                departureMapFragmentAddressTextView.text.toString()
            )
        }

        viewLocateMe.setOnClickAction { presenter.showCurrentLocation() }

        departureMapFragmentAcceptImageView.setOnClickAction {
            presenter.proceedToDestination()
        }
        departureMapFragmentChooseAddressRelativeLayout.setOnClickAction { presenter.openDestinationSearch() }

        // The pin stays in Searching until the presenter calls showAddressDetails.
        stateablePin.setPinState(PinState.Searching)
    }

    override fun handleBackPressed(): Boolean {
        presenter.openOrdersScreen()
        // Returning true consumes the back press, so the orders screen opens instead of the
        // default back action.
        return true
    }

    override fun onDestroyView() {
        // Cancelled before super so the endlessly repeating arrow animators stop while their views
        // still exist.
        cancelArrowAnimations()
        super.onDestroyView()
    }

    override fun onResume() {
        super.onResume()
        presenter.openMapOrClose()

    }

    override fun showDialog() {
        departureMapFragmentOverMessageInfoTextView.hideView()
    }

    override fun hideDialog() {
        (activity as MainActivity).requestLocationSettings()
    }

    override fun showLoading() {
        animateAddressAlpha(1.0f)
    }

    override fun showMessage3(addressName: String) {
        // An empty name falls back to the point_to_maps string.
        departureMapFragmentAddressTextView.text =
            if (addressName.isEmpty()) getString(R.string.point_to_maps) else "$addressName"
    }

    override fun finishSelection() {
        animateAddressAlpha(0.0f)
    }

    override fun setButtonEnabled(enabled: Boolean) {
        (activity as MainActivity).setDrawerEnabled(enabled)
        // Enabled shows the menu icon and disabled shows the back arrow, and the drawer follows
        // the same flag.
        toolbar2?.let { setupToolbar(it,
            if (enabled) R.drawable.ic_menu else R.drawable.ic_arrow_back,
            ClickListener(this)
        ) }
    }

    override fun showEmptyState() {
        driverMarkers.values.forEach {
            showDestinationAddress(it)
        }
    }

    override fun showSaveButton() {
        toolbar2?.show()
    }

    override fun hideSaveButton() {
        toolbar2?.hideView()
    }

    override fun showAddressDetails(pinState: PinState) {
        stateablePin.setPinState(pinState)
    }

    override fun setRefreshing(enabled: Boolean) {
        val mainActivity = activity as MainActivity
        // false shows the registration banner and starts the arrows, and true stops the arrows and
        // hides the banner. startArrowAnimations cancels first, so repeated false calls restart
        // the arrows instead of stacking them.
        if (!enabled) {
            toolbarRequestRegistrationFrameLayout.show()
            mainActivity.setDrawerEnabled(enabled)
            toolbarRequestRegistrationFrameLayout.setOnClickAction {
                presenter.openAgreement()
            }
            startArrowAnimations()
        } else {
            mainActivity.setDrawerEnabled(enabled)
            cancelArrowAnimations()
            toolbarRequestRegistrationFrameLayout.hideView()
        }
    }

    override fun hideRefreshing() {
        animateLocateMeAlpha(0.0f)
    }

    override fun showError(message: String) {
        // The ?. skips the update when the synthetic lookup finds no view, such as after the view
        // is destroyed.
        departureMapFragmentOverMessageInfoTextView?.apply {
            text = message
            show()
        }
    }

    override fun showContent() {
        driverMarkers.values.forEach { showStopAddress(it) }
    }

    override fun hideContent() {

        // Translating by its own height pushes the footer down out of place, and showSearchResults
        // brings it back to 0.
        animateFooterTranslation(
            departureMapFragmentFooterConstraintLayout.height.toFloat()
        )
    }

    override fun closeScreen() {
        // The dimmed button sends taps to the permission check, and openMap restores full alpha
        // and the current-location action by replacing the click action.
        viewLocateMe.alpha = 0.7f
        viewLocateMe.setOnClickAction { presenter.checkPermissions() }
    }

    override fun openMap() {
        viewLocateMe.alpha = 1f
        viewLocateMe.setOnClickAction { presenter.showCurrentLocation() }
    }

    override fun showMapPosition(x: Int, y: Int) {
        // The left margin centres the pin on x and the translation puts its bottom edge at y. For
        // example, a 40×60 pin at (200, 500) gets leftMargin 180 and translationY 440. The new
        // params replace any earlier ones.
        val layoutParams = FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
            leftMargin = x - stateablePin.width/2
        }
        stateablePin.layoutParams = layoutParams
        stateablePin.animate()
            .translationY(y.toFloat() - stateablePin.height)

    }

    override fun showEmptyMessage() {
        // Guarded because the presenter may call this while the fragment is detached.
        if (activity != null) {
            (activity as MainActivity).openDrawer2()
        }
    }

    override fun hideProgress3() {
        toolbar2?.isClickable = false
        departureMapFragmentAcceptImageView.hide(false)
    }

    override fun showRetry() {
        (activity as MainActivity).requestLocationPermission(true)
    }

    override fun hideRetry() {
        toolbar2?.isClickable = true
        departureMapFragmentAcceptImageView.show()
    }

    override fun showAddresses(driverList: List<Driver>) {

        // Hide markers of drivers that are no longer in the list
        val keysToRemove = mutableListOf<String>()
        // Ids missing from the new list are collected first and removed in a second loop, because
        // removing from driverMarkers while iterating it would throw
        // ConcurrentModificationException.
        for ((id, _) in driverMarkers) {
            val map = driverList.find { id == it.id.toString() }
            if (map == null) {
                keysToRemove.add(id)
            }
        }
        for (k in keysToRemove) {

            val address = driverMarkers[k] ?: continue
            hideAddress(address)
            driverMarkers.remove(k)
        }
        // Redraw the marker of each driver whose location has changed
        for (m in driverList) {
            val id = m.id.toString()
            // A new driver has no stored marker, so null differs from its location and it is
            // drawn. A driver whose location is unchanged keeps its old icon, even if rotate
            // differs.
            if (driverMarkers[id]?.position != m.location) {

                driverMarkers[id]?.let { hideAddress(it) }

                // The car icon is decoded and rotated for each changed driver. For angles other
                // than multiples of 90 the bitmap grows, e.g. at 45° each side becomes about 1.41
                // times larger. The 0.5/0.5 anchors keep its centre on the location either way.
                var bitmap = BitmapFactory.decodeResource(resources, R.drawable.car_icon)
                val rotate = m.rotate.toFloat()

                val matrix = Matrix()
                matrix.postRotate(rotate)
                // The !! throws if decoding returned null.
                bitmap = Bitmap.createBitmap(bitmap!!, 0, 0, bitmap.width, bitmap.height, matrix, true)
                val drawableMarker =
                    MapMarker2(bitmap, 0.5f, 0.5f, m.id.toString(), m.location)


                showPickupAddress(drawableMarker)
                driverMarkers[id] = drawableMarker
            }
        }
    }

    override fun hideEmptyState() {
        cancelArrowAnimations()
    }

    fun showRequestRegistrationAnimation() {
        startArrowAnimations()
    }

    override fun showMyAddresses(myAddress: List<SavedAddress>?) {
        // Visibility follows null-or-empty, but the adapter is replaced for any non-null list,
        // including an empty one.
        if (myAddress.isNullOrEmpty()) {
            departureMapFragmentFavoriteAddressesRecyclerView.hideView()
        } else {
            departureMapFragmentFavoriteAddressesRecyclerView.show()
        }

        myAddress?.let {
            departureMapFragmentFavoriteAddressesRecyclerView.adapter =
                MyAddressAdapter(it) { myAddress ->
                    presenter.selectSavedAddress(myAddress)
                }
        }

    }

    override fun showSearchResults() {

        departureMapFragmentFooterConstraintLayout.show()
        animateFooterTranslation(0.0f)
        // The presenter gets the visible favourites list height passed through pxToDp plus 64, or
        // just 64 when the list is hidden. For example, if pxToDp yields 96, it gets 160.
        departureMapFragmentFavoriteAddressesRecyclerView.takeIf {
            it.isVisible()
        }?.let { rvFavoriteAddresses ->
            presenter.onFooterHeightChanged(
                resources.pxToDp(
                    rvFavoriteAddresses.height
                ) + 64f
            )

        } ?: run {
            presenter.onFooterHeightChanged(64f)
        }
    }

    override fun clearSearch() {
        animateLocateMeAlpha(1.0f)
    }

    override fun hideKeyboard() {
        view?.hideKeyboard()
    }

    override fun disableMyLocationButton() {
        viewLocateMe.isEnabled = false
    }

    override fun lockAcceptAndNavigationButtons() {
        departureMapFragmentAcceptImageView.isClickable = false
        toolbar2?.isClickable = false
    }

    override fun unlockAcceptAndNavigationButtons() {
        departureMapFragmentAcceptImageView.isClickable = true
        toolbar2?.isClickable = true
    }

    override fun requestGeocodingPermission() {
        (activity as MainActivity).requestLocationPermission(true)
    }

    override fun requestGpsPermission() {
        (activity as MainActivity).requestLocationSettings()
    }

    private fun animateFooterTranslation(targetTranslation: Float) {
        departureMapFragmentFooterConstraintLayout.apply {
            // Cancelling first lets the new 200 ms slide start from wherever the footer currently
            // is.
            animate().cancel()
            animate().translationY(targetTranslation).setDuration(200L).start()
        }
    }

    private fun animateAddressAlpha(targetAlpha: Float) {
        departureMapFragmentAddressLinearLayout.apply {
            animate().cancel()
            animate().alpha(targetAlpha).setDuration(100L).start()
        }
    }

    private fun animateLocateMeAlpha(alpha: Float) {
        // The image is looked up inside viewLocateMe, and both lookups are null-safe.
        val locateMeImageView = viewLocateMe?.findViewById<View>(R.id.locateMeImageView)
        locateMeImageView?.apply {
            animate().cancel()
            animate().alpha(alpha).setDuration(100L).start()
        }
    }

    private fun cancelArrowAnimations() {
        arrowAnimatorSet.cancel()
        arrowAnimatorSet.removeAllListeners()
        // A cancelled set still holds its child animators, so reusing it would let play() pile up
        // duplicates.
        arrowAnimatorSet = AnimatorSet() // Remove all child animations
    }

    private fun animateArrowTranslation(arrow: ImageView, startDelay: Long) {
        val translationX = arrow.translationX
        // The end point lies past the right screen edge. For example, a width of 1080, start
        // translation of -30 and arrow width of 24 give 1074. With a single value, ofFloat
        // animates from the current translationX.
        val targetX = resources.displayMetrics.widthPixels + translationX + arrow.width
        val animator = ObjectAnimator.ofFloat(arrow, View.TRANSLATION_X, targetX).apply {
            // Registered on the shared set, one per arrow, it hides the arrow and restores its
            // starting translation so the next run begins in the same place.
            arrowAnimatorSet.addCompleteListener {
                arrow.hideView()
                arrow.translationX = translationX
            }
            duration = 2100L
            repeatCount = ObjectAnimator.INFINITE
            repeatMode = ObjectAnimator.RESTART
            arrow.show()
            // Fade the arrow in and out on every pass
            addOnStartOrRepeatListener {
                ObjectAnimator.ofFloat(arrow, View.ALPHA, 1f).apply {
                    this.startDelay = startDelay
                    duration = 750L
                }.start()

                ObjectAnimator.ofFloat(arrow, View.ALPHA, 0f).apply {
                    this.startDelay = 750L + startDelay
                    duration = 1250L - startDelay
                }.start()
            }
        }
        arrowAnimatorSet.play(animator)
    }

    private fun startArrowAnimations() {
        cancelArrowAnimations()

        val firstArrow = toolbarRequestRegistrationFistArrowImageView
        // All three slides start together, and only the 0, 125 and 250 ms delays on the fades
        // stagger the arrows.
        animateArrowTranslation(firstArrow, 0L)

        val secondArrow = toolbarRequestRegistrationSecondArrowImageView

        animateArrowTranslation(secondArrow, 125L)

        val thirdArrow = toolbarRequestRegistrationThirdArrowImageView

        animateArrowTranslation(thirdArrow, 250L)

        // The set is started only after all three arrows have been added.
        arrowAnimatorSet.start()
    }
}
