/*
 * Shows the state of a single order on a map screen and carries out commands from
 * OrderProcessingPresenter as its OrderProcessingView. onCreate hands the order id from the
 * arguments to the presenter, onViewCreated builds two transition scenes for the price area and
 * wires clicks back into the presenter, and the presenter then pushes text, visibility changes and
 * dialog requests through the view methods. Some clicks go through presenter.viewState rather than
 * calling view methods directly. Confirmation and choice dialogs are kept in fields so that
 * opening one first dismisses the previous instance, and onDestroyView dismisses them. The price
 * area switches between a button scene and an editor scene, and each switch rebinds click handlers
 * on the freshly inflated views.
 */
package com.gartebex.ui.main.orderProcessing

import android.animation.ValueAnimator
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout

import androidx.transition.ChangeBounds
import androidx.transition.Fade
import androidx.transition.Scene
import androidx.transition.Transition
import androidx.transition.TransitionManager
import androidx.transition.TransitionSet
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat

import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.gson.Gson
import com.gartebex.OrderState
import app.model2.PricedItem as ResultCheckItem
import com.gartebex.ui.common.map.mapImplementation.MapImplementationFragment
import com.gartebex.ui.common.widgetListAddress.WidgetListAddressFragment
import com.gartebex.ui.common.widgetOrderCheck.WidgetOrderCheckFragment
import com.gartebex.ui.main.MainActivity

import app.config.DefaultCoordinates
import app.map.BaseMapFragment
import app.map.view.OrderProcessingClickListener
import app.map.view.OrderProcessingView
import app.model2.Cost
import app.model2.Order
import app.mapsupport.DialogWrapper
import app.myaddresses.ViewFactory
import app.ui.extensions.ActionClickListener
import app.ui.extensions.dpToPx
import app.ui.extensions.formatAmount
import app.ui.extensions.formatCents
import app.ui.extensions.hideView
import app.ui.extensions.hideView as hideViewDefault
import app.ui.extensions.setOnClickAction
import app.ui.extensions.show as show2
import app.ui.extensions.showIfHidden
import app.ui.extensions.showSnackbar
import app.ui.extensions.tintPrimaryColor

import kotlinx.android.synthetic.main.dialog_change_order_params.view.*
import kotlinx.android.synthetic.main.fragment_order_status_processing.*
import kotlinx.android.synthetic.main.scene_fix_price_dialog.view.*

import moxy.presenter.InjectPresenter

import uz.onlinetaxi.client.R

import java.math.BigDecimal
import java.util.Locale

class OrderProcessingFragment : BaseMapFragment<OrderProcessingView, OrderProcessingPresenter>(), OrderProcessingView {

    companion object {
        const val defaultFlag = 0
    }

    @InjectPresenter
    override lateinit var presenter: OrderProcessingPresenter

    /**
     * Holds the call-type choice dialog built in setLocale so a repeat call can dismiss the old
     * one before showing a new one.
     */
    private var chooseCallTypeDialog: DialogWrapper? = null

    /**
     * Holds the confirmation dialog built in hideMap, whose yes action calls
     * presenter.cancelOrderRequest.
     */
    private var callDriverDialog: DialogWrapper? = null

    /**
     * Holds the confirmation dialog built in showCarArrived, whose yes action calls
     * presenter.cancelOrder.
     */
    private var deleteOrderDialog: DialogWrapper? = null

    /**
     * Set in onViewCreated from the bottom sheet layout; the header click and showEta read and
     * change its state, and both do nothing while it is null.
     */
    private var sheetBehavior: BottomSheetBehavior<LinearLayout>? = null

    /**
     * Replaced with a new dialog on every showHistory call, so showOrderCancelled only dismisses
     * the latest one.
     */
    private var sheetDialog: BottomSheetDialog? = null

    /**
     * Editor scene for the fixed price, built in onViewCreated; touching it earlier throws because
     * it is lateinit.
     */
    private lateinit var fixPriceDialogScene: Scene

    override fun getLayoutResId() = R.layout.fragment_order_status_processing

    /**
     * Button scene that shares its root with fixPriceDialogScene, so going to either one replaces
     * the other's views.
     */
    private lateinit var fixPriceButtonScene: Scene

    fun providePresenter(): OrderProcessingPresenter = presenter

    /**
     * Dismisses the dispatcher dialog in the host and the sheet, call-type and call-driver
     * dialogs; the cast requires MainActivity as host and throws under any other activity.
     */
    override fun showOrderCancelled() {
        (activity as MainActivity).dismissDispatcherDialog()
        sheetDialog?.dismiss()
        chooseCallTypeDialog?.dismiss()
        callDriverDialog?.dismiss()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The id is read only when arguments exist; Bundle.getLong returns 0 if "idOrderInfo" is
        // missing.
        if (arguments != null) {
            presenter.setOrderId(requireArguments().getLong("idOrderInfo"))
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dialogs are tied to the old view, so they are closed here; deleteOrderDialog is closed
        // here but not in showOrderCancelled.
        chooseCallTypeDialog?.dismiss()
        callDriverDialog?.dismiss()
        deleteOrderDialog?.dismiss()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Both scenes use orderStatusFixPriceSceneRoot as their root, so TransitionManager.go
        // swaps one layout for the other in that same container.
        fixPriceDialogScene = Scene.getSceneForLayout(
            orderStatusFixPriceSceneRoot,
            R.layout.scene_fix_price_dialog,
            requireContext()
        )

        fixPriceButtonScene = Scene.getSceneForLayout(
            orderStatusFixPriceSceneRoot,
            R.layout.scene_fix_price_button,
            requireContext()
        )
        sheetBehavior = BottomSheetBehavior.from(orderStatusBottomSheetLinearLayout)

        // Tapping the header toggles the bottom sheet between expanded and collapsed
        orderStatusHeaderView.setOnClickAction {
            sheetBehavior?.apply {
                // Goes through viewState so the target state reaches showEta. From STATE_EXPANDED
                // this requests STATE_COLLAPSED; from any other state, including collapsed or
                // hidden, it requests STATE_EXPANDED.
                presenter.viewState.showEta(
                    if (state == BottomSheetBehavior.STATE_EXPANDED)
                        BottomSheetBehavior.STATE_COLLAPSED
                    else
                        BottomSheetBehavior.STATE_EXPANDED
                )
            }
        }

        // This leads to showCarArrived, which opens the delete confirmation rather than cancelling
        // straight away.
        orderStatusButtonDeleteOrderTextView.setOnClickAction { presenter.viewState.showCarArrived() }
        orderStatusCallImageView.setOnClickAction { presenter.showStateActions() }
        // The chat icon gets an OrderProcessingClickListener with code 0; the price editor's minus
        // and plus buttons use codes 1 and 2 in bindFixPriceDialogViews.
        orderStatusChatImageView.setOnClickListener(OrderProcessingClickListener(this, 0))
        orderStatusZoomPlusImageView.setOnClickAction { presenter.enableDriverSearch() }
        orderStatusZoomMinusImageView.setOnClickAction { presenter.disableDriverSearch() }
        orderStatusButtonChangeOrderTextView.setOnClickAction { presenter.showPaymentMethod() }
        // Uses ?. so the step is skipped when the lookup returns null.
        orderStatusFixedPriceImageView?.setBackgroundResource(R.drawable.ic_fixed_price_animated)

        orderStatusFixedPriceImageView?.setOnClickAction {
            showRating()
        }

        setupToolbar(toolbar, navigationIconRes, ActionClickListener(view, this))
        // Starts with the price scene root passed through hideView(true); hideCallButton reverses
        // this with show2.
        showCallButton()
    }

    override fun showCallButton() {
        orderStatusFixPriceSceneRoot.hideView(true)
    }

    override fun hideCallButton() {
        orderStatusFixPriceSceneRoot.show2()
    }

    override fun showAddress(valueSummRub: String) {
        orderStatusCostValueTextView.text = valueSummRub
    }


    override fun showRouteName(valueSummKop: String) {
        orderStatusCostValueKopTextView.text = valueSummKop
    }


    override fun showTitle(prefixText: String) {
        orderStatusCostPrefixTextView.text = prefixText
    }


    /**
     * TextView.setTextSize(int, float) treats sizeText as a TypedValue unit and dimension as the
     * size in that unit. The layout params are then changed in place to set an 8dp left margin
     * converted to pixels.
     */
    override fun showRouteProgress(sizeText: Int, dimension: Float) {
        orderStatusCostPrefixTextView.setTextSize(sizeText, dimension)
        with(orderStatusCostPrefixTextView.layoutParams as LinearLayout.LayoutParams) {
            setMargins(resources.dpToPx(8.0f), 0, 0, 0)
        }
    }

    override fun showStatus(sign: String) {
        orderStatusCostCurrencyShortTextView.text = sign
    }

    override fun showDriverFound() {
        orderStatusCoordinatorLayout.showSnackbar(
            resources.getString(R.string.dialog_menu_call_driver_error)
        )
    }


    /**
     * ACTION_DIAL with a tel: URI opens a dialer with the number filled in, without placing the
     * call, and the chooser is titled with R.string.call.
     */
    override fun showMessage2(inputPhone: String) {
        startActivity(
            Intent.createChooser(
                Intent(
                    Intent.ACTION_DIAL,
                    Uri.parse("tel:$inputPhone")
                ),
                getString(R.string.call)
            )
        )
    }


    /**
     * The state enum supplies the image and optional texts. Only PRE_ORDER formats its additional
     * text with preOrderTime; the additional line is hidden when the state has no such text.
     */
    override fun showOrderState(orderState: OrderState, preOrderTime: String) {
        orderStatusStatusImageView.setImageResource(orderState.imageResource)

        orderState.stateText?.let {
            orderStatusStateTextView.setText(it)
        }

        orderState.stateAdditionalText?.let {
            if (orderState == OrderState.PRE_ORDER) {
                orderStatusStateAdditionalTextView.text = getString(it, preOrderTime)
            } else {
                orderStatusStateAdditionalTextView.setText(it)
            }

            orderStatusStateAdditionalTextView.show2()
        } ?: run {
            orderStatusStateAdditionalTextView.hideViewDefault()
        }

        // The separate pre-order line appears only for RESERVED with a non-empty time; for
        // example, RESERVED with an empty string or PRE_ORDER with any time hides it.
        if (preOrderTime.isNotEmpty() && orderState == OrderState.RESERVED) {
            orderStatusPreOrderTimeTextView.text = getString(R.string.order_for, preOrderTime)
            orderStatusPreOrderTimeTextView.show2()
        } else {
            orderStatusPreOrderTimeTextView.hideViewDefault()
        }
    }

    override fun showDriverName(alias: String) {
        orderStatusItemBrandTextView.text = alias
    }


    override fun showWaitingTime(idMessage: Int) {
        orderStatusConstraintLayout.showSnackbar(getString(idMessage))
    }

    /**
     * Each call puts a new MapImplementationFragment into the map container; commit runs the
     * change asynchronously.
     */
    override fun showRideStarted() {
        childFragmentManager.beginTransaction()
            .replace(R.id.orderStatusContMapsFrameLayout, MapImplementationFragment())
            .commit()
    }

    override fun showCarModel(color: String) {
        orderStatusItemColorTextView.text = color
    }

    override fun showPlate(comment: String) {
        orderStatusCommentRouteContTextView.text = comment
    }

    override fun showPhone(formatRegNum: String) {
        // The label and value are joined by one space, so a value of "01A123" is shown right after
        // the order_processing_num text and a space.
        orderStatusRegNumInfoTextView.text = "${getString(R.string.order_processing_num)} $formatRegNum"
    }

    /**
     * Paired with hideProgress2, which hides these same two views again.
     */
    override fun showMap() {
        orderStatusSeparationLineView.showIfHidden()
        orderStatusButtonChangeOrderTextView.showIfHidden()
    }

    override fun hideMap() {
        context?.let {
            // Any earlier instance is dismissed first, so repeated calls leave only one dialog on
            // screen.
            callDriverDialog?.dismiss()

            with(ViewFactory.create(it, "context", it)) {
                setTitle(getString(R.string.dialog_menu_call_driver_title))
                setMessage(getString(R.string.dialog_menu_call_driver_dialog_message))
                setNoText(getString(R.string.no))
                setYesText(getString(R.string.yes))

                setYesAction { presenter.cancelOrderRequest() }

                callDriverDialog = build()
                callDriverDialog?.show()
            }

        }
    }


    override fun hideOrderDetails() {
        // Sets the repeat count to infinite before hiding the view, so a later playAnimation
        // loops.
        orderStatusLottieAnimationView.apply {
            repeatCount = ValueAnimator.INFINITE
            hideViewDefault()
        }
    }


    override fun showProgress2() {
        orderStatusChatBadgeImageView.show2()
    }

    override fun hideRetry() {
        orderStatusChatBadgeImageView.hideViewDefault()
    }

    override fun showDriverSearch() {
        orderStatusChatImageView.hideViewDefault()
    }

    override fun hideSearch() {
        orderStatusChatImageView.show2()
    }

    override fun showCarArrived(){
        context?.let {
            deleteOrderDialog?.dismiss()

            with(ViewFactory.create(it, "context", it)) {
                setTitle(getString(R.string.delete_route))
                setMessage(getString(R.string.help_ordering_deleted))
                setNoText(getString(R.string.no))
                setYesText(getString(R.string.yes))

                setYesAction { presenter.cancelOrder() }

                deleteOrderDialog = build()
                deleteOrderDialog?.show()
            }
        }
    }


    /**
     * Returns the price area to the button scene: fade and bounds change run together over 100 ms.
     */
    override fun showRetry() {
        val transitionSet = TransitionSet().apply {
            setOrdering(TransitionSet.ORDERING_TOGETHER)
            addTransition(Fade())
            addTransition(ChangeBounds())
            setDuration(100L)
            addListener(object : Transition.TransitionListener {
                override fun onTransitionEnd(transition: Transition) {
                    // The button scene recreates its views, so the click handler is bound again
                    fixPriceButtonScene.sceneRoot.findViewById<View>(R.id.orderStatusFixedPriceImageView)
                        ?.setOnClickAction { showRating() }
                }

                override fun onTransitionCancel(transition: Transition) {
                }

                override fun onTransitionPause(transition: Transition) {
                }

                override fun onTransitionResume(transition: Transition) {
                }

                override fun onTransitionStart(transition: Transition) {
                }
            })
        }
        // Inflating the button scene drops the editor views and their listeners.
        TransitionManager.go(fixPriceButtonScene, transitionSet)
    }


    /**
     * Opens the price editor scene: ChangeBounds runs first and Fade after it, each over 100 ms,
     * so the switch takes about 200 ms. presenter.showPriceEditor is called when the transition
     * starts, and the editor's clicks are bound only when it ends, once the new views exist.
     */
    override fun showRating() {
        val transitionSet = TransitionSet().apply {
            setOrdering(TransitionSet.ORDERING_SEQUENTIAL)
            addTransition(ChangeBounds())
            addTransition(Fade())
            setDuration(100L)
            addListener(object : Transition.TransitionListener {
                override fun onTransitionEnd(transition: Transition) {
                    bindFixPriceDialogViews()
                }

                override fun onTransitionStart(transition: Transition) {
                    presenter.showPriceEditor()
                }

                override fun onTransitionCancel(transition: Transition) {
                }

                override fun onTransitionPause(transition: Transition) {
                }

                override fun onTransitionResume(transition: Transition) {
                }
            })
        }
        TransitionManager.go(fixPriceDialogScene, transitionSet)
    }

    /**
     * Closes the same dialogs as showOrderCancelled and then undoes showMap.
     */
    override fun hideProgress2() {
        showOrderCancelled()
        orderStatusButtonChangeOrderTextView.hideViewDefault()
        orderStatusSeparationLineView.hideViewDefault()
    }

    override fun showError(valueDopInfoCar: String) {
        orderStatusSearchInfoText.text = valueDopInfoCar
    }

    override fun showEta(direction: Int) {
        // Takes a BottomSheetBehavior state constant such as STATE_EXPANDED or STATE_COLLAPSED and
        // applies it to the sheet.
        sheetBehavior?.apply { state = direction }
    }

    override fun showDistance(resId: Int) {
        with(orderStatusIconPayImageView) {
            // The vector is built from resId with no theme, and tintPrimaryColor is applied
            // afterwards.
            setImageDrawable(
                VectorDrawableCompat.create(
                    resources,
                    resId, null
                )
            )
            tintPrimaryColor()
        }
    }

    override fun showComment(paymentText: String) {
        orderStatusNamePayTextView.text = paymentText
    }

    override fun showToast(bonuses: String) {
        with(orderStatusCostByBonusesTextView) {
            text = getString(R.string.order_processing_paid_by_bonuses, bonuses)
            show2()
        }
    }

    /**
     * True shows the car info container and false hides it.
     */
    override fun setLoadingState(feeExpected: Boolean) {
        with(itemCarContLinearLayout) {
            if (feeExpected) {
                show2()
            } else {
                hideViewDefault()
            }
        }
    }


    override fun showCancelDialog() {
        orderStatusCallImageView.hideViewDefault()
    }

    override fun hideCancelDialog() {
        orderStatusCallImageView.show2()
    }

    /**
     * Builds the call-type dialog with the title and button texts uppercased in the given locale.
     * The no button (driver) calls showDriverInfo and the yes button (dispatcher) calls
     * navigateToOrderCreationEvent, and any earlier instance is dismissed first.
     */
    override fun setLocale(locale: Locale) {
        context?.let { context ->
            chooseCallTypeDialog?.dismiss()

            with(ViewFactory.create(context, "context", context)) {
                setTitle(getString(R.string.choose_call_type).toUpperCase(locale))
                setMessage("")
                setNoText(getString(R.string.dialog_driver).toUpperCase(locale))
                setYesText(getString(R.string.dialog_dispatcher).toUpperCase(locale))

                setNoAction { presenter.showDriverInfo() }
                setYesAction { presenter.navigateToOrderCreationEvent() }

                chooseCallTypeDialog = build()
                chooseCallTypeDialog?.show()
            }
        }
    }

    /**
     * Works on the editor scene's current views, so it must run again after each switch to that
     * scene, as showRating does. Minus and plus get OrderProcessingClickListener codes 1 and 2,
     * while dismiss and confirm get their own listener classes.
     */
    private fun bindFixPriceDialogViews() {
        fixPriceDialogScene.sceneRoot.apply {
            orderStatusPriceDismissImageView?.setOnClickAction(CancelClickListener(this@OrderProcessingFragment))
            orderStatusPricePolygonImageView?.setOnClickAction(ConfirmClickListener(this@OrderProcessingFragment))
            orderStatusMinusPriceImageView?.setOnClickListener(OrderProcessingClickListener(this@OrderProcessingFragment, 1))
            orderStatusPlusPriceImageView?.setOnClickListener(OrderProcessingClickListener(this@OrderProcessingFragment, 2))
        }
    }

    /**
     * Both step labels get the same text, since the step amount is the same in either direction.
     * The shown price prefers value.fixed and falls back to value.amount; for example, with fixed
     * null, amount is formatted and followed by a space and currencySign.
     */
    override fun showPrice(value: Cost, priceStep: BigDecimal, currencySign: String) {
        val priceStepString = "${priceStep.formatAmount()} $currencySign"

        fixPriceDialogScene.sceneRoot.orderStatusPlusPriceTextView?.text = priceStepString
        fixPriceDialogScene.sceneRoot.orderStatusMinusPriceTextView?.text = priceStepString

        val price = value.fixed ?: value.amount

        val priceString = "${price.formatAmount()} $currencySign"
        fixPriceDialogScene.sceneRoot.orderStatusPriceTextView?.text = priceString
    }

    /**
     * Unlike showPrice, this sets only the price text, leaves the step labels unchanged, and
     * accesses the view without ?.
     */
    override fun showCost(fixedCost: BigDecimal, currencySign: String) {
        val priceString = "${fixedCost.formatAmount()} $currencySign"
        fixPriceDialogScene.sceneRoot.orderStatusPriceTextView.text = priceString
    }

    /**
     * Builds a new bottom sheet each time with one action per order parameter, then hides actions
     * by state. Inflating with the coordinator as parent and attachToRoot false gives layout
     * params without attaching the view there.
     */
    override fun showHistory(currentOrderState: OrderState, isRideStarted: Boolean) {
        context?.let { context ->
            sheetDialog = BottomSheetDialog(context)

            layoutInflater.inflate(
                R.layout.dialog_change_order_params,
                orderStatusCoordinatorLayout,
                false
            ).also {
                with(it) {
                    dialogChangeOrderParamsCloseImageView.setOnClickAction {
                        sheetDialog?.dismiss()
                    }
                    dialogChangeOrderParamsChangePaymentMethodTextView.setOnClickAction {
                        presenter.openPaymentSelection()
                    }
                    dialogChangeOrderParamsAddressDetailsTextView.setOnClickAction {
                        presenter.openAddressEdit()
                    }
                    dialogChangeOrderParamsChangeOptionsTextView.setOnClickAction {
                        presenter.openOptions()
                    }
                    dialogChangeOrderParamsChangeCommentTextView.setOnClickAction {
                        presenter.openComment()
                    }
                    // The destinations action shows, with its click handler, only in WORK; the
                    // when block below applies the same rule again for its else branch.
                    if (currentOrderState == OrderState.WORK) {
                        dialogChangeOrderParamsDestinationAddressesTextView.show2()
                        dialogChangeOrderParamsDestinationAddressesTextView.setOnClickAction {
                            presenter.openDestinations()
                        }
                    } else {
                        dialogChangeOrderParamsDestinationAddressesTextView.hideViewDefault()
                    }

                    // Elvis binds tighter than !in, so a null stateId is checked as 1. The payment
                    // action is hidden when that id is not an allowed code or the ride has
                    // started.
                    if (currentOrderState.stateId ?: 1 !in DefaultCoordinates.changePaymentMethodStatusCode ||
                        isRideStarted
                    ) {
                        dialogChangeOrderParamsChangePaymentMethodTextView.hideViewDefault()
                    }
                    // CREATE, RESERVED and PRE_ORDER keep everything set above; SET also hides
                    // destinations and options. Any other state hides address details, options and
                    // comment. For example, WORK with the ride started leaves only the close icon
                    // and destinations visible.
                    when (currentOrderState) {
                        OrderState.CREATE,
                        OrderState.RESERVED,
                        OrderState.PRE_ORDER -> {
                        }
                        OrderState.SET -> {
                            dialogChangeOrderParamsDestinationAddressesTextView.hideViewDefault()
                            dialogChangeOrderParamsChangeOptionsTextView.hideViewDefault()
                        }
                        else -> {
                            if (currentOrderState == OrderState.WORK) {
                                dialogChangeOrderParamsDestinationAddressesTextView.show2()
                            } else {
                                dialogChangeOrderParamsDestinationAddressesTextView.hideViewDefault()
                            }
                            dialogChangeOrderParamsAddressDetailsTextView.hideViewDefault()
                            dialogChangeOrderParamsChangeOptionsTextView.hideViewDefault()
                            dialogChangeOrderParamsChangeCommentTextView.hideViewDefault()
                        }
                    }
                }
                sheetDialog?.setContentView(it)
            }
            sheetDialog?.show()
        }
    }

    /**
     * Both containers are emptied before the child widgets are put in. commitNow applies the
     * transaction at once rather than posting it.
     */
    override fun showOrder(orderInfo: Order) {
        orderStatusOptionsContLinearLayout?.removeAllViews()
        orderStatusAddressContLinearLayout?.removeAllViews()

        childFragmentManager.beginTransaction()
            .replace(
                R.id.orderStatusOptionsContLinearLayout,
                WidgetOrderCheckFragment().apply {
                    arguments = Bundle().apply {
                        putParcelableArrayList(
                            "resultCheckItems", orderInfo.cost.details?.mapTo(ArrayList()) {
                                ResultCheckItem(it.title, it.cost)
                            } ?: arrayListOf()
                        )
                        putParcelableArrayList("additionalResultCheckItems", null)
                    }
                }
            )
            .replace(
                R.id.orderStatusAddressContLinearLayout,
                WidgetListAddressFragment().apply {
                    arguments = Bundle().apply {
                        // The route goes to the address widget as a Gson JSON string rather than
                        // as parcelables.
                        putString("addressesList", Gson().toJson(orderInfo.route))
                    }
                }
            )
            .commitNow()
    }

    /**
     * Three flags on the state drive the loading animation, the delete button and the zoom
     * controls independently.
     */
    override fun showHistoryScreen(orderState: OrderState) {
        val isAnimationShow: Boolean = orderState.isShowAnimation
        if (isAnimationShow) {
            // Checking isAnimating first keeps a running animation from being restarted, and
            // cancelAnimation below is likewise called only when it is running.
            if (orderStatusLottieAnimationView.isAnimating.not()) {
                orderStatusLottieAnimationView.playAnimation()
            }
            orderStatusLottieAnimationView.show2()
        } else {
            if (orderStatusLottieAnimationView.isAnimating) {
                orderStatusLottieAnimationView.cancelAnimation()
            }
            orderStatusLottieAnimationView.hideViewDefault()
        }

        val isShowButtonDeleteOrder: Boolean = orderState.isShowButtonDeleteOrder
        if (isShowButtonDeleteOrder) {
            orderStatusButtonDeleteOrderTextView.show2()
        } else {
            orderStatusButtonDeleteOrderTextView.hideViewDefault()
        }

        val isShowButtonZoomMaps: Boolean = orderState.isShowButtonZoomMaps
        if (isShowButtonZoomMaps) {
            orderStatusZoomFrameLayout.show2()
        } else {
            orderStatusZoomFrameLayout.hideViewDefault()
        }
    }

}
