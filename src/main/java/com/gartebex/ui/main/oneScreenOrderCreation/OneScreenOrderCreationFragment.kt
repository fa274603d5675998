/*
 * Acts as the view of a Moxy presenter for a single order-creation screen. The presenter calls the
 * OrderCreationView methods here to fill in addresses, tariffs, the payment method, the order
 * time, driver markers and dialogs, and the clicks wired in onViewCreated go back to it. Several
 * methods that change the bottom sheet end with refreshSheetHeight, which waits for the next
 * layout pass and reports the sheet's height to the presenter as a map offset. The tariff recycler
 * and description view are wired once, on the first showServices call, through small bridge
 * classes. The arrow animations and the three dialogs are fields kept across calls and stopped or
 * dismissed in onDestroyView.
 */
package com.gartebex.ui.main.oneScreenOrderCreation

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.Matrix
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.Toast
import androidx.core.content.ContextCompat
import app.talsanor.TalsaNorFragment
import app.chat.ui.AddressLinesRunnable
import app.chat.ui.ClickListener
import app.data.mapper.ApiModels
import app.map.BaseMapFragment
import app.model2.ClientAddress
import app.model2.Driver
import app.model2.EstimationOrder
import app.model2.GeoPoint
import app.model2.MapMarker2
import app.model2.Polyline
import app.model2.Tariff
import app.mapsupport.DialogWrapper
import app.myaddresses.ViewFactory
import app.ui.extensions.addCompleteListener
import app.ui.extensions.addOnStartOrRepeatListener
import app.ui.extensions.dpToPx
import app.ui.extensions.formatDateMillis
import app.ui.extensions.formatTimeMillis
import app.ui.extensions.hideIfVisible
import app.ui.extensions.hideView
import app.ui.extensions.isVisible
import app.ui.extensions.pxToDp
import app.ui.extensions.setOnClickAction
import app.ui.extensions.show
import app.ui.extensions.showIfHidden
import app.ui.order.OrderCreationView
import app.ui.order.TariffRecyclerScrollAction
import app.ui.order.TariffUpdateRunnable
import com.gartebex.ui.customView.tariffDescription.TariffDescriptionView
import com.gartebex.ui.customView.tariffsRecycler.TariffRecycler
import com.gartebex.ui.main.MainActivity
import kotlinx.android.synthetic.main.fragment_one_screen_order_creation.*
import moxy.presenter.InjectPresenter
import ui.pin.PinState
import ui.tariff.TariffListCallback
import ui.tariff.TariffSelectionListener
import ui.tariff.TariffsPresenter
import uz.onlinetaxi.client.R

/**
 * Must be hosted by MainActivity: several methods cast activity to it without a type check, so any
 * other host throws ClassCastException.
 */
class OneScreenOrderCreationFragment :
    BaseMapFragment<OrderCreationView, OneScreenOrderCreationPresenter>(), OrderCreationView {

    /**
     * Injected by Moxy. Every click handler, bridge class and layout listener in this class routes
     * its work through it.
     */
    @InjectPresenter
    override lateinit var presenter: OneScreenOrderCreationPresenter

    /**
     * Never assigned in this class, so it must be set from outside before showServices or
     * showOrderId runs. Reading it earlier throws UninitializedPropertyAccessException.
     */
    lateinit var tariffPresenter: TariffsPresenter

    override fun getLayoutResId() = R.layout.fragment_one_screen_order_creation

    /**
     * Kept so the dialog can be dismissed in onDestroyView. resetForm also treats a non-null value
     * as a sign that a debt dialog already exists.
     */
    private var debtDialog: DialogWrapper? = null
    /**
     * Dismissed and replaced by each showSearch2 call, so at most one of these dialogs stays on
     * screen.
     */
    private var notEnoughMoneyDialog: DialogWrapper? = null
    /**
     * Dismissed and replaced by each hideKeyboard call, and dismissed again in onDestroyView.
     */
    private var priceChangeDialog: DialogWrapper? = null
    /**
     * Guards the one-time wiring of the tariff recycler and the description view in showServices.
     */
    private var tariffsInitialized = false
    /**
     * Last sheet height in pixels reported to the presenter. It starts at 0, so the first non-zero
     * measurement is always reported and a repeat of the same height is skipped.
     */
    private var sheetHeight: Int = 0

    /**
     * Holds the three toolbar arrow animations. It is replaced by a new set each time
     * setRefreshing rebuilds or stops them, which is why it is a var.
     */
    private var arrowAnimatorSet = AnimatorSet()

    /**
     * Driver markers now on the map, keyed by driver id as a string. showTariffSummaries keeps
     * this map in step with the latest driver list, and showMap shows every entry again.
     */
    private val driverMarkers = mutableMapOf<String, MapMarker2>()

    /**
     * Measures the sheet after the next layout pass rather than now, because views just filled or
     * shown may not have their new size yet. The listener removes itself, so each call measures
     * once. The height is the main and details layouts added together. For layouts of 300 and 120
     * px, sheetHeight becomes 420 and the presenter gets pxToDp(420) + 8. updateOffset is passed
     * on unchanged, and a missing details layout counts as 0.
     */
    private fun refreshSheetHeight(updateOffset: Boolean = false) {
        fragmentOneScreenOrderCreationMainViewConstraintLayout?.viewTreeObserver?.addOnGlobalLayoutListener(object :
            ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                // The layout can be gone by the time the pass runs, and then the listener quits
                // without measuring.
                val layout = fragmentOneScreenOrderCreationMainViewConstraintLayout ?: return
                layout.viewTreeObserver.removeOnGlobalLayoutListener(this)

                val notScrollerHeight = layout.height +
                        (fragmentOneScreenOrderCreationDetailsConstraintLayout?.height ?: 0)
                if (sheetHeight != notScrollerHeight) {
                    sheetHeight = notScrollerHeight
                    presenter.setSheetOffset(resources.pxToDp(notScrollerHeight) + 8f, updateOffset)
                    // Only runs when the height changed, so an unchanged sheet triggers no
                    // presenter refresh.
                    presenter.refreshOnShow()
                }
            }
        })
    }

    /**
     * Adds one arrow to arrowAnimatorSet without starting it. The translation runs from the
     * arrow's current translationX to that value plus the screen width plus the arrow's width, so
     * each pass ends with the arrow fully past the right edge. For a 1080 px screen, a 40 px arrow
     * and a start of 0, it moves to 1120.
     */
    private fun animateArrow(view: ImageView, delay: Long) {

        val translationX: Float = view.translationX

        val animatorSetX = ObjectAnimator.ofFloat(
            view, View.TRANSLATION_X,
            resources.displayMetrics.widthPixels + translationX + view.width
        )

        // On each start or repeat, a 750 ms fade-in begins after delay, and a fade-out starts at
        // 750 + delay and lasts 1250 - delay. So every arrow is transparent again at 2000 ms,
        // before the 2100 ms pass restarts. For delay 125, the fade-in runs from 125 to 875 ms and
        // the fade-out from 875 to 2000 ms.
        animatorSetX.addOnStartOrRepeatListener {
            val fadeInAnimator = ObjectAnimator.ofFloat(view, View.ALPHA, 1f).apply {
                startDelay = delay
                duration = 750L
            }
            fadeInAnimator.start()

            val fadeOutAnimator = ObjectAnimator.ofFloat(view, View.ALPHA, 0f).apply {
                startDelay = 750 + delay
                duration = 1250 - delay
            }
            fadeOutAnimator.start()
        }

        // The child repeats forever, so the set only finishes when it is stopped. The listener
        // then hides the arrow and restores its starting translationX, so the next run begins from
        // the same spot.
        arrowAnimatorSet.addCompleteListener {
            view.hideView()
            view.translationX = translationX
        }

        arrowAnimatorSet.play(animatorSetX)

        // Duration and repeat are set after play(). They still apply because nothing starts until
        // arrowAnimatorSet.start() in setRefreshing.
        animatorSetX.run {
            view.show()
            duration = 2100
            repeatCount = ObjectAnimator.INFINITE
            repeatMode = ObjectAnimator.RESTART
        }
    }

    /**
     * The drawer state always follows the argument. With false, the registration toolbar is shown
     * with three arrows staggered by 0, 125 and 250 ms, and clicking it opens the departure
     * agreement. With true, the arrows are stopped and dropped and the toolbar is hidden.
     */
    override fun setRefreshing(refreshing: Boolean) {
        val mainActivity = activity as MainActivity
        if (!refreshing) {
            mainActivity.setDrawerEnabled(refreshing)
            departureMapFragmentRequestRegistrationToolbar.setOnClickAction {
                presenter.openDepartureAgreement()
            }
            departureMapFragmentRequestRegistrationToolbar?.show()
            // Cancel comes before removing listeners, so any end listeners triggered by the cancel
            // still run. Replacing the set keeps repeated calls from stacking more
            // arrows onto the same set.
            arrowAnimatorSet.cancel()
            arrowAnimatorSet.removeAllListeners()
            arrowAnimatorSet = AnimatorSet()
            animateArrow(
                toolbarRequestRegistrationFistArrowImageView,
                0L
            )
            animateArrow(
                toolbarRequestRegistrationSecondArrowImageView,
                125L
            )
            animateArrow(
                toolbarRequestRegistrationThirdArrowImageView,
                250L
            )
            // Started only after all three arrows are added, so their passes share one clock and
            // the stagger comes only from the fade delays.
            arrowAnimatorSet.start()
        } else {
            mainActivity.setDrawerEnabled(refreshing)
            // Same teardown as the other branch, so a later false call starts from an empty set.
            arrowAnimatorSet.cancel()
            arrowAnimatorSet.removeAllListeners()
            arrowAnimatorSet = AnimatorSet()

            departureMapFragmentRequestRegistrationToolbar.hideView()
        }
    }

    override fun showLoading() {
        fragmentOneScreenOrderCreationCityDestinationAddressTextView.hideView()
    }

    /**
     * Shows the price-change dialog and dismisses any earlier one first. Its OK action calls
     * clearTariffs, which makes the recycler refresh its list. No dialog is shown when the
     * fragment has no context.
     */
    override fun hideKeyboard() {
        val context = (context ?: return).apply {
            priceChangeDialog?.dismiss()
        }

        priceChangeDialog = ViewFactory.create(context, "context", context).apply {
            setMessage(getString(R.string.price_change))
            setYesText(getString(R.string.ok))
            setYesAction {
                clearTariffs()
            }
        }.build().apply {
            show()
        }
    }

    override fun showTitle(title: String) {
        fragmentOneScreenOrderCreationCityDestinationAddressTextView.text = title
        fragmentOneScreenOrderCreationCityDestinationAddressTextView.show()
    }

    override fun showEmptyState() {
        fragmentOneScreenOrderCreationButtonToOrderTextView.setText(R.string.to_book)
    }

    /**
     * Passes the recycler's position changes to presenter.showTariffs. It holds the fragment for
     * as long as the recycler keeps this listener.
     */
    private class TariffIndexBridge(val fragment: OneScreenOrderCreationFragment) : TariffSelectionListener {
        override fun onPositionChanged(position: Int) {
            fragment.presenter.showTariffs(position)
        }
    }

    /**
     * Routes tariff list events. Clicks and a finished route estimate go to the presenter.
     * Estimate maps go straight to the description view, and the safe call skips them when that
     * view is gone.
     */
    private class TariffEventsBridge(val fragment: OneScreenOrderCreationFragment) : TariffListCallback {
        override fun onTariffClicked(tariffId: Long) {
            fragment.presenter.selectTariff(tariffId)
        }

        override fun onEstimatesUpdated(estimates: Map<Long, EstimationOrder>) {
            fragment.fragmentOneScreenOrderCreationTariffDescriptionView?.setEstimates(estimates)
        }

        fun unavailableSelection() {
            // Unavailable tariffs are not handled on this screen
        }

        override fun onTariffSelected(tariff: Tariff, estimation: EstimationOrder, route: List<GeoPoint>, distance: Double?) {
            fragment.presenter.onRouteEstimated(tariff, estimation, route, distance)
        }
    }

    /**
     * Set as the description view's scroll action in showServices. It only moves focus to the
     * tariffs recycler.
     */
    private class ScrollToTariffAction(val fragment: OneScreenOrderCreationFragment) : TariffDescriptionView.Action {
        override fun invoke() {
            fragment.fragmentOneScreenOrderCreationTariffsRecyclerView.requestFocus()
        }
    }

    /**
     * Set as the description view's selected action. It closes the view, as handleBackPressed
     * does.
     */
    private class TariffSelectedAction(val fragment: OneScreenOrderCreationFragment) : TariffDescriptionView.Action {
        override fun invoke() {
            fragment.fragmentOneScreenOrderCreationTariffDescriptionView.close()
        }
    }

    /**
     * Waits for the next layout pass of the destination text view and then removes the listener,
     * so it runs once per call. AddressLinesRunnable is posted with maxLines, so it runs on a
     * later turn of the main loop, after the new text is set. The sheet is then measured again,
     * because the text can change its height.
     */
    override fun showError(text: String, maxLines: Int) {
        fragmentOneScreenOrderCreationAddressDestinationNameTextView?.viewTreeObserver?.addOnGlobalLayoutListener(object :
            ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                val textView = fragmentOneScreenOrderCreationAddressDestinationNameTextView ?: return
                textView.viewTreeObserver?.removeOnGlobalLayoutListener(this)

                val builder = SpannableString(text)

                // Every '#' in the text is drawn as an arrow
                text.forEachIndexed { index, char ->
                    if (char == '#') {
                        // The span covers only that one character. In "A#B" it spans index 1 to 2.
                        // Without a context the character stays plain and the loop moves on.
                        val span = context?.let { NextArrowSpan(it) } ?: return@forEachIndexed
                        builder.setSpan(span, index, index + 1, Spanned.SPAN_COMPOSING)
                    }
                }
                textView.text = builder
                textView.post(AddressLinesRunnable(textView, this@OneScreenOrderCreationFragment, maxLines))

                refreshSheetHeight()
            }
        })
    }

    /**
     * On the first call, the recycler is joined to tariffPresenter and the two bridges, and the
     * description view to its two actions. Every call selects index before passing the list,
     * measures the sheet with updateOffset false, and after 50 ms posts a
     * TariffRecyclerScrollAction with argument 0.
     */
    override fun showServices(tariffs: List<Tariff>, index: Int) {
        if (!tariffsInitialized) {
            tariffsInitialized = true
            fragmentOneScreenOrderCreationTariffsRecyclerView.run {
                setPresenter(tariffPresenter)
                setSelectionListener(TariffEventsBridge(this@OneScreenOrderCreationFragment))
                setPositionListener(TariffIndexBridge(this@OneScreenOrderCreationFragment))
            }
            fragmentOneScreenOrderCreationTariffDescriptionView.run {
                setScrollAction(ScrollToTariffAction(this@OneScreenOrderCreationFragment))
                setSelectedAction(TariffSelectedAction(this@OneScreenOrderCreationFragment))
            }
        }

        fragmentOneScreenOrderCreationTariffsRecyclerView.run {
            this.selectPosition(index)
            setTariffs(tariffs)

            refreshSheetHeight(false)

            postDelayed(TariffRecyclerScrollAction(this, 0), 50L)
        }
    }

    override fun hideLoading2() {
        fragmentOneScreenOrderCreationCityDestinationAddressTextView.hideView()
    }

    override fun showToOrder() {
        fragmentOneScreenOrderCreationButtonToOrderTextView.setText(R.string.fr_send_button_text)
    }

    /**
     * Shows the debt dialog: close resets the order, pay opens replenishment. Once built,
     * debtDialog is never set back to null here, so later calls on this fragment return early and
     * no second debt dialog appears.
     */
    override fun resetForm() {
        val context = (context ?: return).apply {
            if (debtDialog != null)
                return
            debtDialog?.dismiss()
        }

        debtDialog = ViewFactory.create(context, "context", context).apply {
            setTitle(getString(R.string.dialog_alert_in_debt_title))
            setMessage(getString(R.string.dialog_alert_in_debt_info))
            setNoText(getString(R.string.dialog_close))
            setYesText(getString(R.string.dialog_pay_for_debt))
            setNoAction {
                presenter.resetOrder()
            }
            setYesAction {
                presenter.openReplenishment()
            }
        }.build().apply {
            show()
        }
    }

    override fun openMap() {
        fragmentOneScreenOrderCreationOverMessageInfoTextView.hideView()
    }

    /**
     * Passes the order id to tariffPresenter, so that field must already be set.
     */
    override fun showOrderId(orderId: Long) {

        tariffPresenter.loadEstimation(orderId)

    }

    /**
     * The recycler gets the currency sign together with the "from" label, while the description
     * view gets only the sign.
     */
    override fun showPrice(currencySign: String) {
        fragmentOneScreenOrderCreationTariffsRecyclerView.run {
            setPrices(currencySign, getString(R.string.price_from))
        }
        fragmentOneScreenOrderCreationTariffDescriptionView.setCurrency(currencySign)
    }

    override fun openDrawer() {
        (activity as MainActivity?)?.openDrawer2()
    }

    override fun showOrderButton() {
        (activity as MainActivity).requestLocationSettings()
    }

    /**
     * Delays the update by 30 ms through a TariffUpdateRunnable posted on the description view,
     * with 0 as its last argument. If the view is gone, nothing is queued.
     */
    override fun updateServices(tariffs: List<Tariff>, serviceIndex: Int) {
        val descriptionView = fragmentOneScreenOrderCreationTariffDescriptionView ?: return
        descriptionView.postDelayed(
            TariffUpdateRunnable(
                descriptionView,
                tariffs,
                serviceIndex,
                0
            ), 30L
        )
    }

    /**
     * Dims the locate-me control to 70% and makes its click ask the presenter to check
     * permissions. showNoInternet restores full opacity and the location-update click.
     */
    override fun showPayment() {
        fragmentOneScreenOrderCreationLocateMeConstraintLayout.alpha = .7f
        fragmentOneScreenOrderCreationLocateMeConstraintLayout.setOnClickAction {
            presenter.checkPermissions()
        }
    }

    /**
     * With a comment, the bottom text view is shown and the button row's weightSum becomes 10.
     * Without one, the view is hidden and the children's weights are measured against 6.
     */
    override fun showComment(comment: String?) {
        if (comment != null) {
            fragmentOneScreenOrderCreationButtonOrderBottomTextView.run {
                text = comment
                show()
            }
            fragmentOneScreenOrderCreationButtonLinearLayout.weightSum = 10f
        } else {
            fragmentOneScreenOrderCreationButtonOrderBottomTextView.hideView()
            fragmentOneScreenOrderCreationButtonLinearLayout.weightSum = 6f
        }
    }

    /**
     * Falls back to Color.WHITE when no context is attached. getString still needs the fragment
     * attached, or it throws.
     */
    override fun setTitleResource(titleResource: Int) {

        val hintTextColor =
            context?.let { ContextCompat.getColor(it, R.color.text_white) } ?: Color.WHITE

        fragmentOneScreenOrderCreationAddressDestinationNameTextView.run {
            setText(getString(titleResource))
            setTextColor(hintTextColor)
        }
    }

    /**
     * Fills the payment row by method type. External methods use their title string, cash and
     * personal accounts use a title resource, and cards use the title text, a space and the card's
     * name. Each branch sets its own icon. Any other type leaves the row unchanged.
     */
    override fun setListener(typePaymentMethod: ApiModels.PaymentMethod) {
        when (typePaymentMethod) {
            is ApiModels.ExternalPaymentMethod -> {
                fragmentOneScreenOrderCreationPaymentMethodNameTextView.text = typePaymentMethod.title
                fragmentOneScreenOrderCreationPaymentMethodImageView.setImageResource(typePaymentMethod.iconRes)
            }
            is ApiModels.CashAccount -> {
                fragmentOneScreenOrderCreationPaymentMethodNameTextView.setText(typePaymentMethod.titleRes)
                fragmentOneScreenOrderCreationPaymentMethodImageView.setImageResource(typePaymentMethod.iconRes)
            }
            is ApiModels.CardMethod -> {
                fragmentOneScreenOrderCreationPaymentMethodNameTextView.text = StringBuilder()
                    .append(resources.getText(typePaymentMethod.titleRes))
                    .append(" ").append(typePaymentMethod.name).toString()
                fragmentOneScreenOrderCreationPaymentMethodImageView.setImageResource(typePaymentMethod.iconRes)
            }
            is ApiModels.PersonalAccount -> {
                fragmentOneScreenOrderCreationPaymentMethodNameTextView.setText(typePaymentMethod.titleRes)
                fragmentOneScreenOrderCreationPaymentMethodImageView.setImageResource(typePaymentMethod.iconRes)
            }
        }
    }

    /**
     * Places the pin so its horizontal centre is at x and its bottom at y, and ignores a negative
     * y. For x = 200, y = 500 and a 40 × 60 pin, leftMargin is 180 and the target translationY is
     * 440. New layout params are set on every call.
     */
    override fun showTimeSlot(x: Int, y: Int) {
        if (y < 0)
            return

        val layoutParams = FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)

        layoutParams.leftMargin = x - stateablePin.width / 2

        val view = stateablePin
        view.layoutParams = layoutParams

        val toY = y - view.height.toFloat()
        val fromY = view.translationY
        // The pin is placed directly the first time and animated afterwards
        val animated = fromY == 0f && toY != view.translationY
        // When translationY is still 0 and a move is needed, the pin jumps straight there and the
        // frame layout is shown. Otherwise the pin animates only when the target differs, so an
        // equal target does nothing.
        if (animated) {
            view.translationY = toY
            fragmentOneScreenOrderCreationFrameLayout.showIfHidden()
        } else if (toY != view.translationY) {

            view.animate().translationY(y.toFloat() - view.height) }
    }

    /**
     * Shows the timer row with the order time and hides the clock icon. timestamp is read as
     * millisecond text. Its formatted date is matched against the formatted dates of now, now +
     * 86,400,000 ms and now + 172,800,000 ms. These checks run in order, and the first match picks
     * today, tomorrow or the day after; with no match, the plain date is shown.
     */
    override fun showPromo(timestamp: String) {
        fragmentOneScreenOrderCreationTimerConstraintLayout.showIfHidden()
        fragmentOneScreenOrderCreationTimeOrderImageView.hideIfVisible()
        fragmentOneScreenOrderCreationTimerTimeTextView.text = timestamp.formatTimeMillis()
        val date = System.currentTimeMillis()
        val day = timestamp.formatDateMillis()
        fragmentOneScreenOrderCreationTimerDayTextView.text = when {
            date.toString().formatDateMillis().contains(day) -> getString(R.string.today)
            (date + 24 * 60 * 60 * 1000).toString().formatDateMillis().contains(day) -> getString(R.string.time_picker_tomorrow)
            (date + 24 * 60 * 60 * 1000 * 2).toString().formatDateMillis().contains(day) -> getString(R.string.after_tomorrow)
            else -> timestamp.formatDateMillis()
        }
        // The timer row changes the sheet's content, so the sheet is measured again.
        refreshSheetHeight(false)
    }

    override fun showMap() {
        // Shows every stored marker again through showStopAddress. This map is not changed.
        driverMarkers.values.forEach { marker -> showStopAddress(marker) }
    }

    /**
     * Undoes showSuccess: makes the seven controls clickable, restores the order button's full
     * opacity and hides the tariffs overlay.
     */
    override fun showConfirmation() {
        fragmentOneScreenOrderCreationAddDestinationAddressImageView.isClickable = true
        fragmentOneScreenOrderCreationDestinationAddressImageView.isClickable = true
        fragmentOneScreenOrderCreationButtonLinearLayout.isClickable = true
        optionsLinearLayout.isClickable = true
        fragmentOneScreenOrderCreationEntranceTextView.isClickable = true
        fragmentOneScreenOrderCreationPaymentMethodLinearLayout.isClickable = true
        fragmentOneScreenOrderCreationTimeOrderImageView.isClickable = true
        fragmentOneScreenOrderCreationButtonLinearLayout.alpha = 1f

        fragmentOneScreenOrderCreationTariffsView.hideView()
    }

    override fun showSkeleton() {

        // Shows a new TalsaNorFragment through the child fragment manager with a null tag, so
        // repeated calls add more instances.
        TalsaNorFragment().show(childFragmentManager, null)
    }

    override fun finishScreen() {
        fragmentOneScreenOrderCreationAddDestinationAddressImageView.show()
    }

    /**
     * getDisplayPair gives the short address first and the city second. While editing, the upper
     * line shows the city. Otherwise it shows the formatted name, but only for a pickup point. It
     * is hidden whenever its text ends up null or empty. With a distinct, non-empty city, the name
     * gets two lines for a pickup point and one otherwise. Without one, it always gets two.
     */
    override fun showAddress(clientAddress: ClientAddress, editing: Boolean) {
        val shortAddress = clientAddress.address.getDisplayPair().first
        val city = clientAddress.address.getDisplayPair().second

        fragmentOneScreenOrderCreationCityDepartureAddressTextView.text =
            if (editing) city else if (clientAddress.pickupPointId == null) null else clientAddress.address.formattedName

        if (city.isNotEmpty() && city != shortAddress) {
            fragmentOneScreenOrderCreationCityDepartureAddressTextView.show()
            fragmentOneScreenOrderCreationAddressNameTextView.isSingleLine = false
            fragmentOneScreenOrderCreationAddressNameTextView.ellipsize = TextUtils.TruncateAt.END
            if (clientAddress.pickupPointId != null) {
                fragmentOneScreenOrderCreationAddressNameTextView.maxLines = 2
            } else {
                fragmentOneScreenOrderCreationAddressNameTextView.maxLines = 1
            }
        } else {
            fragmentOneScreenOrderCreationAddressNameTextView.isSingleLine = false
            fragmentOneScreenOrderCreationAddressNameTextView.ellipsize = TextUtils.TruncateAt.END
            fragmentOneScreenOrderCreationAddressNameTextView.maxLines = 2
            fragmentOneScreenOrderCreationCityDepartureAddressTextView.hideView()
        }
        if (fragmentOneScreenOrderCreationCityDepartureAddressTextView.text.isNullOrEmpty()) {
            fragmentOneScreenOrderCreationCityDepartureAddressTextView.hideView()
        }
        fragmentOneScreenOrderCreationAddressNameTextView.text = shortAddress
        clientAddress.details.let { details ->
            val entranceText = details.entrance?.takeIf { it.isNotBlank() }?.let { getString(R.string.order_creation_front_door_acronym, it) }.orEmpty()
            val flatText = details.flat?.takeIf { it.isNotBlank() }?.let { getString(R.string.order_creation_flat_acronym, it) }.orEmpty()
            val comment = details.comment.orEmpty()

            // A space follows both the entrance and the flat parts. With entrance and flat set and
            // no comment, the text ends in a space but is still non-blank, so the view is shown.
            // With all three empty, it is hidden.
            val commentText = StringBuilder().apply {
                if (entranceText.isNotEmpty()) append("$entranceText" + " ")
                if (flatText.isNotEmpty()) append("$flatText" + " ")
                if (comment.isNotEmpty()) append(comment)
            }.toString()
            fragmentOneScreenOrderCreationAddressCommentTextView.text = commentText
            if (commentText.isNotBlank()) fragmentOneScreenOrderCreationAddressCommentTextView.show() else fragmentOneScreenOrderCreationAddressCommentTextView.hideView()
        }

        refreshSheetHeight(false)
    }

    override fun showNoInternet() {
        fragmentOneScreenOrderCreationLocateMeConstraintLayout.alpha = 1f
        fragmentOneScreenOrderCreationLocateMeConstraintLayout.setOnClickAction {
            presenter.updateLocationViews()
        }
    }

    /**
     * Blocks the same seven controls that showConfirmation enables, dims the order button to half
     * opacity, and brings the tariffs view in front of its siblings.
     */
    override fun showSuccess() {
        fragmentOneScreenOrderCreationAddDestinationAddressImageView.isClickable = false
        fragmentOneScreenOrderCreationDestinationAddressImageView.isClickable = false
        fragmentOneScreenOrderCreationButtonLinearLayout.isClickable = false
        optionsLinearLayout.isClickable = false
        fragmentOneScreenOrderCreationEntranceTextView.isClickable = false
        fragmentOneScreenOrderCreationPaymentMethodLinearLayout.isClickable = false
        fragmentOneScreenOrderCreationTimeOrderImageView.isClickable = false
        fragmentOneScreenOrderCreationButtonLinearLayout.alpha = 0.5f

        fragmentOneScreenOrderCreationTariffsView.bringToFront()
        fragmentOneScreenOrderCreationTariffsView.show()

    }

    override fun showRetry() {
        (activity as MainActivity).requestLocationPermission(true)

    }

    /**
     * Shows the not-enough-money dialog in place of any earlier one. Its OK action resets the
     * order.
     */
    override fun showSearch2() {
        val context = (context ?: return).apply {
            notEnoughMoneyDialog?.dismiss()
        }

        notEnoughMoneyDialog = ViewFactory.create(context, "context", context).apply {
            setMessage(getString(R.string.not_enough_money))
            setYesText(getString(R.string.ok))
            setYesAction {
                presenter.resetOrder()
            }
        }.build().apply {
            show()
        }
    }

    /**
     * Reverses the timer display set up by showPromo. Unlike the other callers, it measures the
     * sheet with updateOffset true.
     */
    override fun hideOrderTimeDelay() {
        fragmentOneScreenOrderCreationTimerConstraintLayout.hideIfVisible()
        fragmentOneScreenOrderCreationTimeOrderImageView.showIfHidden()
        refreshSheetHeight(true)
    }

    override fun showRoute() {
        fragmentOneScreenOrderCreationRouteInformationLinearLayout.hideView()
    }

    /**
     * Syncs the markers with driverList in two passes. Stale keys are copied into a list before
     * removal, because removing from the map while iterating its keys would throw
     * ConcurrentModificationException. Markers whose position matches the driver's location are
     * left alone.
     */
    override fun showTariffSummaries(driverList: List<Driver>) {
        // Hide markers of drivers that are no longer in the list
        driverMarkers.keys.asSequence()
            .filter { key -> driverList.find { key == it.id.toString() } == null }
            .toList()
            .forEach { id -> driverMarkers.remove(id)?.let { hideAddress(it) } }

        driverList.forEach { summary ->
            val key = summary.id.toString()
            val marker = driverMarkers[key]
            // Drivers are keyed by id as a string. A marker is rebuilt when none exists yet or
            // when the stored marker's position differs from the driver's location. The old marker
            // is hidden before the new one is shown.
            if (marker?.position != summary.location) {
                driverMarkers[key]?.run {
                    hideAddress(this)
                }
                // The car icon is decoded again for each changed driver. postRotate takes the
                // driver's rotate value in degrees, and the final true smooths the rotated bitmap.
                val car = BitmapFactory.decodeResource(
                    resources,
                    R.drawable.car_icon
                )

                val matrix = Matrix().apply {
                    postRotate(summary.rotate.toFloat())
                }
                val cars = Bitmap.createBitmap(
                    car,
                    0,
                    0,
                    car.width,
                    car.height,
                    matrix,
                    true
                )
                val markerDriver = MapMarker2(
                    cars,
                    0.5f,
                    0.5f,
                    summary.id.toString(),
                    summary.location
                )
                showPickupAddress(markerDriver)

                driverMarkers[key] = markerDriver
            }
        }
    }

    override fun showCars() {
        stateablePin.show()
    }

    override fun hideDriverCard() {
        // Nothing to hide on this screen
    }

    /**
     * Looks up the recycler through view, so a call after the view is destroyed does nothing
     * instead of throwing.
     */
    override fun clearTariffs() {
        view?.findViewById<TariffRecycler>(R.id.fragmentOneScreenOrderCreationTariffsRecyclerView)?.refreshTariffs()
    }

    /**
     * The route is drawn grey, 4 dp wide converted to pixels, or black when no context is
     * attached. The presenter receives the polyline together with the address points.
     */
    override fun showTariffOptions(route: List<GeoPoint>, addressPositionList: List<GeoPoint>) {
        val color = context?.let { ContextCompat.getColor(it, R.color.colorGrey) }
            ?: Color.BLACK
        val width = resources.dpToPx(4f).toFloat()
        val polyline = Polyline(color, width, route)
        presenter.showRoute(polyline, addressPositionList)
    }

    /**
     * Puts the distance string into the f_r_info_km format and shows the route row. showRoute
     * hides that row again.
     */
    override fun showStatus(distance: String) {
        val strDistance = String.format(getString(R.string.f_r_info_km), distance)
        fragmentOneScreenOrderCreationRouteInformationTextView.text = strDistance
        fragmentOneScreenOrderCreationRouteInformationLinearLayout.show()
    }

    override fun showErrorInfo(pinState: PinState) {
        stateablePin.setPinState(pinState)
    }

    override fun setButtonEnabled(enabled: Boolean) {
        if (enabled)
            fragmentOneScreenOrderCreationOptionsCommentCheckMarkImageView.show()
        else
            fragmentOneScreenOrderCreationOptionsCommentCheckMarkImageView.hideView(true)
    }

    /**
     * color is a color resource id. It is resolved only when a context is attached; otherwise
     * nothing changes.
     */
    override fun setAccentColor(color: Int) {
        context?.run {
            val hintTextColor = ContextCompat.getColor(this, color)
            fragmentOneScreenOrderCreationAddressDestinationNameTextView.setTextColor(hintTextColor)
        }
    }

    /**
     * Consumes back only while the tariff description view is visible, and closes it. Returning
     * false leaves the back press to the caller.
     */
    override fun handleBackPressed(): Boolean = with(fragmentOneScreenOrderCreationTariffDescriptionView) {
        if (isVisible) {
            close()
            true
        } else false
    }

    override fun setAddressText(message: String) {
        fragmentOneScreenOrderCreationOverMessageInfoTextView?.text = message
        fragmentOneScreenOrderCreationOverMessageInfoTextView?.show()
    }

    /**
     * With enabled true, the drawer is on and the toolbar shows the menu icon. With false, the
     * drawer is off and the toolbar shows a back arrow. If the toolbar view is gone, it is
     * skipped.
     */
    override fun setEnabled(enabled: Boolean) {
        (activity as MainActivity).setDrawerEnabled(enabled)
        fragmentOneScreenOrderCreationToolbar?.let { toolbar ->
            setupToolbar(
                toolbar,
                if (enabled) R.drawable.ic_menu else R.drawable.ic_arrow_back,
                ClickListener(this@OneScreenOrderCreationFragment)
            )
        }
    }

    override fun showEmpty() {
        stateablePin.hideView()
    }

    override fun showHint(text: String) {
        fragmentOneScreenOrderCreationOptionsCountTextView.text = text
    }

    override fun hideHint() {
        fragmentOneScreenOrderCreationAddDestinationAddressImageView.hideView()
    }

    /**
     * count is passed to getString, so it must be a string resource id. The text is shown as a
     * long toast.
     */
    override fun showDriverCount(count: Int) {
        val context = this.context ?: return
        Toast.makeText(context, getString(count), Toast.LENGTH_LONG).show()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val arguments = arguments ?: return

        arguments.getString("previousScreenKey")
        presenter.apply {
        }
    }

    /**
     * Stops the arrows while their views still exist, so the set's listeners run against them.
     * Then any open dialog is dismissed.
     */
    override fun onDestroyView() {
        arrowAnimatorSet.cancel()
        arrowAnimatorSet.removeAllListeners()
        super.onDestroyView()
        debtDialog?.dismiss()
        priceChangeDialog?.dismiss()
        notEnoughMoneyDialog?.dismiss()
    }

    override fun onPause() {
        super.onPause()
        presenter.onPause()
    }

    override fun onResume() {
        super.onResume()
        presenter.onResume()
        presenter.updateButtonsVisibility()
    }

    /**
     * Only in orders-list mode: the drawer is enabled while the fragment is started, and onStop
     * disables it again.
     */
    override fun onStart() {
        super.onStart()
        if (presenter.getOrdersListMode()) (activity as MainActivity).setDrawerEnabled(true)
    }

    override fun onStop() {
        super.onStop()
        if (presenter.getOrdersListMode()) (activity as MainActivity).setDrawerEnabled(false)
    }

    /**
     * Wires each control to a presenter action. Both the timer row and the clock icon open the
     * time picker, and the timer's close icon clears the order.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        fragmentOneScreenOrderCreationLocateMeConstraintLayout.setOnClickAction {
            presenter.updateLocationViews()
        }

        fragmentOneScreenOrderCreationAddDestinationAddressImageView.setOnClickAction {
            presenter.openDestinationAddressSearch()
        }

        fragmentOneScreenOrderCreationDestinationAddressImageView.setOnClickAction {
            presenter.onDestinationClick()
        }

        fragmentOneScreenOrderCreationButtonLinearLayout.setOnClickAction {
            presenter.onOrderButtonClick()
        }

        optionsLinearLayout.setOnClickAction {
            presenter.openRangeOptions()
        }

        fragmentOneScreenOrderCreationEntranceAddressConstaintLayout.setOnClickAction {
            presenter.openDepartureAddress(fragmentOneScreenOrderCreationAddressNameTextView.text.toString())
        }

        // Raised above its siblings so it draws on top and gets touches first where they overlap.
        // The timer close icon below is raised for the same reason.
        fragmentOneScreenOrderCreationEntranceTextView.bringToFront()
        fragmentOneScreenOrderCreationEntranceTextView.setOnClickAction {
            presenter.onDepartureEditClick()
        }

        fragmentOneScreenOrderCreationPaymentMethodLinearLayout.setOnClickAction {
            presenter.openPaymentOrAgreement()
        }

        fragmentOneScreenOrderCreationTimeOrderImageView.setOnClickAction {
            presenter.openTimePicker()
        }
        fragmentOneScreenOrderCreationTimerCloseImageView.bringToFront()

        fragmentOneScreenOrderCreationTimerCloseImageView.setOnClickAction {
            presenter.clearOrder()
        }

        fragmentOneScreenOrderCreationTimerConstraintLayout.setOnClickAction {
            presenter.openTimePicker()
        }

        // The pin starts in the Searching state until showErrorInfo sets another.
        stateablePin.setPinState(PinState.Searching)

    }

    companion object {
        const val DEFAULT_STATE = 0

    }
}
