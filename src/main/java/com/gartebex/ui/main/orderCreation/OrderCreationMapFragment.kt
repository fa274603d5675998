/*
 * Drives the order creation map screen as the view for OrderCreationMapPresenter. It wires taps on
 * its views to presenter calls, and it applies the callbacks the presenter sends by changing
 * texts, visibility, tariff lists and dialogs. Tariff state moves between two views. The recycler
 * reports selection through TariffSelectionBridge and its position to presenter.showTariffList.
 * The description view reports selection to presenter.selectTariff and feeds its scroll position
 * back into the recycler. Callbacks that resize the top panels end with measureLayoutHeight, which
 * waits for the next layout pass and, if the panel height changed, asks the presenter to rezoom
 * and refresh the route.
 */
package com.gartebex.ui.main.orderCreation

import android.graphics.Color
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.TextUtils
import android.view.View
import android.view.ViewTreeObserver
import androidx.core.content.ContextCompat
import app.talsanor.TalsaNorFragment
import app.chat.ui.AddressLinesRunnable
import app.map.BaseMapFragment
import app.mapsupport.DialogWrapper
import app.model2.ClientAddress
import app.model2.GeoPoint
import app.model2.Polyline
import app.model2.Tariff
import app.myaddresses.ViewFactory
import app.order.map.ItemsView
import app.data.mapper.ApiModels.CardMethod
import app.data.mapper.ApiModels.CashAccount
import app.data.mapper.ApiModels.ExternalPaymentMethod
import app.data.mapper.ApiModels.PaymentMethod
import app.data.mapper.ApiModels.PersonalAccount
import app.ui.extensions.*
import app.ui.order.TariffRecyclerScrollAction
import app.ui.order.TariffUpdateRunnable
import com.gartebex.ui.customView.tariffsRecycler.TariffRecycler
import com.gartebex.ui.main.MainActivity
import kotlinx.android.synthetic.main.fragment_order_creation.*
import moxy.presenter.InjectPresenter
import ui.tariff.TariffsPresenter
import uz.onlinetaxi.client.R

/**
 * Implements ItemsView itself, so the injected presenter's view calls land in the overrides below
 * rather than in a separate view object.
 */
class OrderCreationMapFragment : BaseMapFragment<ItemsView, OrderCreationMapPresenter>(), ItemsView {

    /**
     * Written and read by the generated OrderCreationMapFragment$$PresentersBinder; nothing in
     * this class assigns it.
     */
    @InjectPresenter
    override lateinit var presenter: OrderCreationMapPresenter

    /**
     * Must be assigned before onViewCreated, which hands it to the tariff recycler; being
     * lateinit, reading it earlier throws.
     */
    lateinit var tariffPresenter: TariffsPresenter

    override fun getLayoutResId() = R.layout.fragment_order_creation

    /**
     * Each dialog reference is kept so it can be dismissed before a replacement is built and again
     * in onDestroyView.
     */
    private var debtDialog: DialogWrapper? = null
    private var priceChangeDialog: DialogWrapper? = null
    private var notEnoughMoneyDialog: DialogWrapper? = null

    /**
     * Last combined panel height seen by measureLayoutHeight; starting at 0 means the first
     * nonzero measurement always triggers a zoom and route refresh.
     */
    private var lastLayoutHeight = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs only when arguments exist; getString yields null for a missing key, and that null
        // is passed through unchanged.
        arguments?.let { presenter.setReturnScreen(it.getString("previousScreenKey")) }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupToolbar(toolbar, navigationOnClickListener = {
            presenter.goBack()
        })
        fragmentOrderCreationAddDestinationAddressImageView.setOnClickAction { presenter.openDestinationAddress() }
        fragmentOrderCreationAddressDestinationLinerLayout.setOnClickAction { presenter.openDestinationAddresses() }
        locateMeImageView.setOnClickAction { presenter.moveToCurrentLocation() }
        fragmentOrderCreationButtonLinearLayout.setOnClickAction { presenter.onOrderButtonClicked() }
        optionsLinearLayout.setOnClickAction { presenter.openRangeOptions() }
        // Sends the departure name exactly as currently displayed, which is the text updateItem
        // last set.
        fragmentOrderCreationDepartureAddressLinerLayout.setOnClickAction { presenter.openDepartureAddress(fragmentOrderCreationAddressNameTextView.text.toString()) }
        // bringToFront raises the view above overlapping siblings in its parent so it is drawn on
        // top and receives taps.
        fragmentOrderCreationEntranceTextView.bringToFront()
        fragmentOrderCreationEntranceTextView.setOnClickAction { presenter.openAddressDetails() }
        fragmentOrderCreationPaymentMethodLinearLayout.setOnClickAction { presenter.openPaymentSelection() }
        fragmentOrderCreationTimeOrderImageView.setOnClickAction { presenter.openTimePicker() }
        fragmentOrderCreationTimerCloseImageView.bringToFront()
        // The close icon on the time panel calls presenter.clearRoute, not a time reset.
        fragmentOrderCreationTimerCloseImageView.setOnClickAction { presenter.clearRoute() }
        fragmentOrderCreationTimerLinerLayout.setOnClickAction { presenter.openTimePicker() }
        with(fragmentOrderCreationTariffsRecyclerView) {
            setPresenter(tariffPresenter)
            setSelectionListener(TariffSelectionBridge(this@OrderCreationMapFragment))
            // Recycler position changes go to the presenter, which decides what tariff list to
            // show.
            setPositionListener { position ->
                presenter.showTariffList(position)
            }
        }
        with(fragmentOrderCreationTariffDescriptionView) {
            setOnTariffSelectedListener { position ->
                presenter.selectTariff(position)
            }
            // Keeps the recycler in step with the description view by marking the tariff scrolled
            // to there as visible.
            setOnTariffScrolledListener { position ->
                fragmentOrderCreationTariffsRecyclerView.addVisibleTariff(position)
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, not only the first, so payment availability and tariffs are
        // requested again after returning from other screens.
        presenter.updatePaymentAvailability()
        presenter.showAvailableTariffs()
    }

    override fun onPause() {
        super.onPause()
        // Counterpart of onResume: the location request is reset whenever the fragment leaves the
        // foreground.
        presenter.resetLocationRequest()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dismisses any dialog still open so none outlives the view; the fields keep their
        // references until replaced.
        debtDialog?.dismiss()
        priceChangeDialog?.dismiss()
        notEnoughMoneyDialog?.dismiss()
    }

    /**
     * Always returns true, so the back press is consumed here. An open tariff description is
     * closed first; otherwise the presenter handles navigation.
     */
    override fun handleBackPressed(): Boolean {
        if (fragmentOrderCreationTariffDescriptionView.isVisible()) {
            fragmentOrderCreationTariffDescriptionView.close()
        } else {
            presenter.goBack()
        }
        return true
    }

    override fun hideDriverCard() {

    }

    override fun hideSheet() {
        // Shows a new TalsaNorFragment in the child fragment manager with a null tag on each call.
        TalsaNorFragment().show(childFragmentManager, null)
    }

    override fun goBack() {
        fragmentOrderCreationAddDestinationAddressImageView.hideView()
    }

    override fun openSettings() {
        // Swaps the time panel back to the time icon, then remeasures because the panel height
        // feeds the map zoom.
        fragmentOrderCreationTimerConstraintLayout.hideIfVisible()
        fragmentOrderCreationTimeOrderImageView.showIfHidden()
        measureLayoutHeight()
    }

    override fun showRetry() {
        val ctx = context ?: return
        // While the debt dialog is showing, later calls return here without showing a new one.
        if (debtDialog?.getDialog()?.isShowing == true) return
        // Reached only when the old dialog is absent or not showing; it is dismissed before the
        // field is overwritten.
        debtDialog?.dismiss()
        val builder = ViewFactory.create(ctx, "context", ctx)
        builder.setTitle(getString(R.string.dialog_alert_in_debt_title))
        builder.setMessage(getString(R.string.dialog_alert_in_debt_info))
        builder.setNoText(getString(R.string.dialog_close))
        builder.setYesText(getString(R.string.dialog_pay_for_debt))
        // Closing still lets the order continue through presenter.initOrder, while the other
        // button goes to replenishment instead.
        builder.setNoAction {
            presenter.initOrder()
        }
        builder.setYesAction {
            presenter.openReplenishment()
        }
        debtDialog = builder.build()
        debtDialog?.show()
    }

    override fun hideKeyboard() {
        fragmentOrderCreationButtonToOrderTextView.setText(R.string.to_book)
    }

    override fun setStatusColor(res: Int) {
        // Skipped while detached; res must be a color resource, resolved against the current
        // context.
        context?.let { fragmentOrderCreationAddressDestinationNameTextView.setTextColor(ContextCompat.getColor(it, res)) }
    }

    override fun setRefreshing(refreshing: Boolean) {
        // Shows the comment check mark when true; otherwise hides it through hideView(true).
        if (refreshing)
            fragmentOrderCreationOptionsCommentCheckMarkImageView.show()
        else
            fragmentOrderCreationOptionsCommentCheckMarkImageView.hideView(true)
    }

    override fun showWarning(distance: String) {
        val info = getString(R.string.f_r_info_km)
        // f_r_info_km is used as a format pattern with distance as its single argument, and the
        // info row is shown afterwards.
        fragmentOrderCreationRouteInformationTextView.text = String.format(info, distance)
        fragmentOrderCreationRouteInformationLinearLayout.show()
    }

    override fun showError(text: String) {
        fragmentOrderCreationCityDestinationAddressTextView.text = text
        fragmentOrderCreationCityDestinationAddressTextView.show()
    }

    override fun finishScreen() {
        fragmentOrderCreationAddDestinationAddressImageView.show()
    }

    override fun showGroups(route: List<GeoPoint>, addressPositionList: List<GeoPoint>) {
        // Falls back to Color.BLACK while no context is attached.
        val polylineColor = context?.let { ContextCompat.getColor(it, R.color.colorGrey) } ?: Color.BLACK
        // Width is 4 dp in pixels. The polyline is only built here and handed to
        // presenter.showRoute together with the address points.
        val polyStyle = Polyline(polylineColor, resources.dpToPx(4f).toFloat(), route)
        presenter.showRoute(polyStyle, addressPositionList)
    }

    override fun showPopup(typePaymentMethod: PaymentMethod) {
        // Four PaymentMethod subtypes are handled; any other subtype leaves the current label and
        // icon unchanged.
        when (typePaymentMethod) {
            is ExternalPaymentMethod -> {
                val title = typePaymentMethod.title
                fragmentOrderCreationPaymentMethodNameTextView.text = title
                fragmentOrderCreationPaymentMethodImageView.setImageResource(typePaymentMethod.iconRes)
            }

            is CashAccount -> {
                fragmentOrderCreationPaymentMethodNameTextView.setText(typePaymentMethod.titleRes)
                fragmentOrderCreationPaymentMethodImageView.setImageResource(typePaymentMethod.iconRes)
            }
            is CardMethod -> {
                // Card label is the title string, a space, then the card name; for example, title
                // "Card" and name "A" give "Card A".
                val title = resources.getText(typePaymentMethod.titleRes).toString() + " " + typePaymentMethod.name
                fragmentOrderCreationPaymentMethodNameTextView.text = title
                fragmentOrderCreationPaymentMethodImageView.setImageResource(typePaymentMethod.iconRes)
            }
            is PersonalAccount -> {
                fragmentOrderCreationPaymentMethodNameTextView.setText(typePaymentMethod.titleRes)
                fragmentOrderCreationPaymentMethodImageView.setImageResource(typePaymentMethod.iconRes)
            }
        }
    }

    override fun showEmpty() {

        // Only hides the route information row.
        fragmentOrderCreationRouteInformationLinearLayout.hideView()

    }

    override fun hideEmpty() {
        fragmentOrderCreationButtonToOrderTextView.setText(R.string.fr_send_button_text)
    }

    override fun updateItem(clientAddress: ClientAddress, showName: Boolean) {
        val name = clientAddress.address.getDisplayPair().first
        val subtitle = clientAddress.address.getDisplayPair().second
        fragmentOrderCreationCityDepartureAddressTextView.apply {
            // With showName the subtitle is used; otherwise the administrative component name is
            // used, or null if there is none.
            text = if (showName) subtitle else if (clientAddress.address.administrativeComponent == null) null else clientAddress.address.administrativeComponent?.name
            // The second line is shown only if subtitle is nonempty and differs from name. The
            // name then gets two lines only if an administrative component exists, and one line
            // otherwise.
            if (subtitle.isNotEmpty() && subtitle != name) {
                show()
                fragmentOrderCreationAddressNameTextView.setSingleLine(false)
                fragmentOrderCreationAddressNameTextView.ellipsize = TextUtils.TruncateAt.END
                if (clientAddress.address.administrativeComponent == null) {
                    fragmentOrderCreationAddressNameTextView.maxLines = 1
                } else {
                    fragmentOrderCreationAddressNameTextView.maxLines = 2
                }
            } else {
                fragmentOrderCreationAddressNameTextView.setSingleLine(false)
                fragmentOrderCreationAddressNameTextView.ellipsize = TextUtils.TruncateAt.END
                fragmentOrderCreationAddressNameTextView.maxLines = 2
                hideView()
            }
            val text = text
            // The text chosen above can still be null or empty, for example with showName false
            // and no administrative component, so the view is hidden even after the first branch
            // showed it.
            if (text.isNullOrEmpty()) {
                hideView()
            }
        }
        fragmentOrderCreationAddressNameTextView.text = name
        fragmentOrderCreationAddressCommentTextView.apply {
            val details = clientAddress.details

            // Entrance and flat go through their format strings only when not blank; otherwise
            // they become empty and are left out below.
            val entrance = if (!details.entrance.isNullOrBlank())
                getString(R.string.order_creation_front_door_acronym, details.entrance) else ""
            val flat = if (!details.flat.isNullOrBlank())
                getString(R.string.order_creation_flat_acronym, details.flat) else ""
            val comment = details.comment ?: ""
            // Entrance and flat are each followed by a space. For example, entrance alone yields
            // its formatted text plus one space, which still counts as not blank.
            val commentText = buildString {
                if (entrance.isNotEmpty()) append("$entrance ")
                if (flat.isNotEmpty()) append("$flat ")
                if (comment.isNotEmpty()) append(comment) }
            text = commentText
            if (commentText.isNotBlank()) show()
            else hideView()
        }

        // Remeasures because showing or hiding the second line and the comment changes the panel
        // height.
        measureLayoutHeight()
    }

    override fun hideProgress4() {
        fragmentOrderCreationCityDestinationAddressTextView.hideView()
    }

    override fun hideRefresh() {
        // Rebinds the locate button to checkPaymentPermissions and dims it to 0.7; hideBanner
        // restores alpha 1 and the moveToCurrentLocation action.
        locateMeImageView.setOnClickAction {
            presenter.checkPaymentPermissions()
        }
        locateMeImageView.alpha = 0.7F
    }

    override fun showOptionsCount(text: String) {
        fragmentOrderCreationOptionsCountTextView.text = text
    }

    override fun showSnack(text: String?) {
        // weightSum is 10 while the bottom text is shown and 6 when it is hidden, which changes
        // how the button row's children share its width.
        if (text != null) {
            fragmentOrderCreationButtonOrderBottomTextView.text = text
            fragmentOrderCreationButtonOrderBottomTextView.show()
            fragmentOrderCreationButtonLinearLayout.weightSum = 10F
        } else {
            fragmentOrderCreationButtonOrderBottomTextView.hideView()
            fragmentOrderCreationButtonLinearLayout.weightSum = 6F
        }
    }

    override fun showHint(timestamp: String) {
        fragmentOrderCreationTimerConstraintLayout.showIfHidden()
        fragmentOrderCreationTimeOrderImageView.hideIfVisible()
        fragmentOrderCreationTimerTimeTextView.text = timestamp.formatTimeMillis()
        // Tomorrow and the day after are now plus one and two 24-hour spans in milliseconds,
        // turned into strings so they go through the same formatDateMillis as timestamp.
        val dateNow = System.currentTimeMillis()
        val tomorrow = (dateNow + (1000 * 60 * 60 * 24)).toString()
        val afterTomorrow = (dateNow + 2 * (1000 * 60 * 60 * 24)).toString()
        // orderDate is matched by contains against each formatted day, not by equality.
        val orderDate = timestamp.formatDateMillis()
        // Relative day label for today, tomorrow and the day after, else the plain date
        fragmentOrderCreationTimerDayTextView.text = if (dateNow.toString().formatDateMillis().contains(orderDate)) getString(R.string.today) else if (tomorrow.formatDateMillis().contains(orderDate)) getString(R.string.time_picker_tomorrow) else if (afterTomorrow.formatDateMillis().contains(orderDate)) getString(R.string.after_tomorrow) else timestamp.formatDateMillis()
        measureLayoutHeight()
    }

    override fun showItems(tariffs: List<Tariff>, selectedPosition: Int) {
        fragmentOrderCreationTariffsRecyclerView.apply {
            // Selection is set before the tariffs are supplied, and the scroll action is posted
            // with a 50 ms delay instead of running at once.
            selectPosition(selectedPosition)
            setTariffs(tariffs)
            postDelayed(TariffRecyclerScrollAction(this, 1), 50)
        }
    }

    override fun appendItems(tariffs: List<Tariff>, selectedPosition: Int) {
        // Returns if the synthetic lookup yields null, for example when no view exists; otherwise
        // the update is posted with a 30 ms delay.
        val descriptionView = fragmentOrderCreationTariffDescriptionView ?: return
        descriptionView.postDelayed(TariffUpdateRunnable(descriptionView, tariffs, selectedPosition, 1), 30)
    }

    override fun clearList() {
        // Finds the recycler through view, so it does nothing without a view; the price-change
        // dialog's confirm also calls it.
        view?.findViewById<TariffRecycler>(R.id.fragmentOrderCreationTariffsRecyclerView)?.refreshTariffs()
    }

    override fun showToast(currencySign: String) {
        // The recycler gets the currency with the price_from prefix; the description view gets
        // only the sign.
        fragmentOrderCreationTariffsRecyclerView.let {
            val prefix = getString(R.string.price_from)
            it.setPrices(currencySign, prefix)
        }
        fragmentOrderCreationTariffDescriptionView.setCurrency(currencySign)
    }

    override fun hideBanner() {
        val btn = locateMeImageView
        btn.alpha = 1f
        btn.setOnClickAction {
            presenter.moveToCurrentLocation()
        }
    }

    /**
     * Requires the host to be a MainActivity; the cast throws otherwise.
     */
    override fun hideRetry() {
        (activity as MainActivity).requestLocationSettings()
    }

    override fun showBanner() {
        (activity as MainActivity).requestLocationPermission(true)
    }

    override fun showContent() {
        context?.let {
            // Unlike showRetry, this has no isShowing check: a showing price-change dialog is
            // dismissed and replaced.
            priceChangeDialog?.dismiss()
            val builder = ViewFactory.create(it, "context", it)
            builder.setMessage(getString(R.string.price_change))
            builder.setYesText(getString(R.string.ok))
            // Confirming reloads the tariff list through clearList.
            builder.setYesAction {
                clearList()
            }
            priceChangeDialog = builder.build()
            priceChangeDialog?.show()
        }
    }

    override fun showLoading() {
        fragmentOrderCreationCityDestinationAddressTextView.hideView()
    }

    override fun showMessageWithCode(text: String, code: Int) {
        // Waits for the next global layout of the destination text view; the listener removes
        // itself, so it runs once per call.
        fragmentOrderCreationAddressDestinationNameTextView?.viewTreeObserver?.addOnGlobalLayoutListener(object :
            ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                val textView = fragmentOrderCreationAddressDestinationNameTextView ?: return
                textView.viewTreeObserver.removeOnGlobalLayoutListener(this)
                val spannableText = SpannableString(text)
                // Every '#' character is replaced by an image span
                for (i in text.indices) {
                    if (text[i] == '#') {
                        // Without a context, that '#' stays plain text.
                        val span = context?.let { ArrowImageSpan(it) } ?: continue
                        // Each span covers exactly one character, from i to i + 1; for example,
                        // "A#B" gets one span over index 1.
                        spannableText.setSpan(span, i, i + 1, Spanned.SPAN_COMPOSING)
                    }
                }
                textView.text = spannableText
                textView.post(AddressLinesRunnable(textView, this@OrderCreationMapFragment, code))
                measureLayoutHeight()
            }
        })
    }

    override fun resetState() {
        val ctx = context ?: return
        // Like priceChangeDialog, a showing dialog is replaced, not kept; confirming continues
        // through presenter.initOrder.
        notEnoughMoneyDialog?.dismiss()
        val builder = ViewFactory.create(ctx, "context", ctx)
        builder.setMessage(getString(R.string.not_enough_money))
        builder.setYesText(getString(R.string.ok))
        builder.setYesAction {
            presenter.initOrder()
        }
        notEnoughMoneyDialog = builder.build()
        notEnoughMoneyDialog?.show()
    }

    override fun showTitleRes(resId: Int) {
        // Falls back to Color.WHITE while no context is attached.
        val textColor = context?.let { ContextCompat.getColor(it, R.color.text_white) } ?: Color.WHITE
        fragmentOrderCreationAddressDestinationNameTextView.text = getString(resId)
        fragmentOrderCreationAddressDestinationNameTextView.setTextColor(textColor)
    }

    private fun measureLayoutHeight() {
        // Each call registers one more one-shot listener, so several calls before a layout pass
        // each run once on that pass.
        fragmentOrderCreationMainViewConstraintLayout?.viewTreeObserver?.addOnGlobalLayoutListener(object :
            ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                fragmentOrderCreationMainViewConstraintLayout?.let { removedLayoutView ->
                    removedLayoutView.viewTreeObserver
                        .removeOnGlobalLayoutListener(this)
                    // Combined height is the main panel plus the details panel, or 0 if absent;
                    // for example, 600 px plus 200 px gives 800 px.
                    val detailsHeight = fragmentOrderCreationDetailsConstraintLayout?.height ?: 0
                    val height = removedLayoutView.height + detailsHeight
                    // Only a change from lastLayoutHeight reaches the presenter, so repeated
                    // layouts at the same height do nothing.
                    if (lastLayoutHeight != height) {
                        lastLayoutHeight = height
                        // The zoom value is the combined height passed through pxToDp, plus 8.
                        presenter.setMapZoom(resources.pxToDp(height) + 8f)
                        presenter.refreshRoute()
                    }
                }
            }
        })
    }

    companion object {
        const val initialValue = 0
    }
}
