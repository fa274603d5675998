/*
 * Screen where the user types a promo code and sees the outcome in dialogs. A button tap sends the
 * filtered text to PromoCodePresenter and greys out the button, and the presenter answers through
 * one of the show methods. The error and invalid-code dialogs restore the input when they close.
 * The two bonus dialogs instead navigate on dismissal, choosing the route by which button was
 * pressed. Each dialog kind is held in its own field so a new one replaces the old, and
 * onDestroyView detaches listeners before dismissing so teardown triggers neither a reset nor
 * navigation.
 */
package com.gartebex.ui.main.promoCode

import android.content.DialogInterface
import android.os.Bundle
import android.view.View
import android.widget.TextView
import app.base.BaseFragment
import app.mapsupport.DefaultDialogBuilder
import app.mapsupport.DialogWrapper
import app.ui.extensions.hideKeyboard
import app.ui.extensions.setOnClickAction
import app.ui.extensions.show
import app.ui.extensions.toRoundWithoutZero
import app.orders.ui.ClickHandler
import kotlinx.android.synthetic.main.fragment_promo_code.*
import moxy.presenter.InjectPresenter
import java.math.BigDecimal
import ui.promo.PromoCodeView
import uz.onlinetaxi.client.R

class PromoCodeFragment : BaseFragment(), PromoCodeView {

    override fun getLayoutResId() = R.layout.fragment_promo_code

    /**
     * Moxy injects this through the fragment's presenter binder, and reading it before injection
     * throws because it is lateinit.
     */
    @InjectPresenter
    lateinit var presenter: PromoCodePresenter

    /**
     * There is one field per dialog kind, so showing a dialog can first dismiss a still-open one
     * of the same kind.
     */
    private var invalidPromoDialog: DialogWrapper? = null
    private var messageDialog: DialogWrapper? = null
    private var bonusDialog: DialogWrapper? = null

    /**
     * Undoes what the submit click does in onViewCreated: it empties the field, makes the button
     * clickable again and restores the active background.
     */
    private fun resetPromoInput() {
        fragmentPromoCodeEnterPromoEditText.text.clear()
        fragmentPromoCodeEnterPromoButton.isClickable = true
        fragmentPromoCodeEnterPromoButton.setBackgroundResource(R.drawable.bg_gradient_button)
    }

    override fun showApiError(message: String) {
        val ctx = context ?: return
        // The old dialog's listener is not cleared here, so dismissing it also resets the input.
        messageDialog?.dismiss()
        messageDialog = DefaultDialogBuilder(ctx).apply {
            setMessage(message)
            setYesText(getString(R.string.ok))
            setYesAction {
                resetPromoInput()
                messageDialog?.dismiss()
            }
        }.build()

        // Resetting on dismiss also covers closing by back press or an outside tap. After the yes
        // button, the reset runs once in the action and again here.
        messageDialog?.getDialog()?.setOnDismissListener { resetPromoInput() }
        messageDialog?.show()
    }

    override fun showInvalidPromoCode() {
        val ctx = context ?: return
        invalidPromoDialog?.dismiss()
        invalidPromoDialog = DefaultDialogBuilder(ctx).apply {
            setMessage(getString(R.string.invalid_promo_code))
            setYesText(getString(R.string.ok))
            setYesAction {
                resetPromoInput()
                invalidPromoDialog?.dismiss()
            }
        }.build()

        invalidPromoDialog?.getDialog()?.setOnDismissListener { resetPromoInput() }
        invalidPromoDialog?.show()
    }

    override fun showBonusForOrders(value: BigDecimal) {
        val ctx = context ?: return
        // Both the yes action and the dismiss listener capture this flag, and it is the only way
        // the listener can tell which button closed the dialog.
        var isPositiveButtonClicked = false
        // The listener is removed before the previous bonus dialog is dismissed, so replacing that
        // dialog does not fire its navigation.
        bonusDialog?.getDialog()?.setOnDismissListener(null)
        bonusDialog?.dismiss()
        bonusDialog = DefaultDialogBuilder(ctx).apply {
            setTitle(getString(R.string.success_promo))
            setMessage(getString(R.string.promo_bonus_amount, value.toRoundWithoutZero()))
            setYesText(getString(R.string.promo_to_order))
            setNoText(getString(R.string.promo_to_bonuses))
            setLayoutRes(R.layout.view_bonuses_balance)
            setYesAction {
                isPositiveButtonClicked = true
                bonusDialog?.dismiss()
            }
            setNoAction {
                bonusDialog?.dismiss()
            }
        }.build().apply {
            // Fills the custom balance layout with the same rounded amount that the message shows.
            getContentView()?.findViewById<TextView>(R.id.bonusBalanceIntPartOfBalanceTextView)?.text =
                value.toRoundWithoutZero()
            getDialog().setOnDismissListener {
                hideKeyboard()
                bonusDialog?.dismiss()
                // Tapping yes sets the flag, so dismissal replaces this screen with order
                // creation. Tapping no or backing out goes through replaceWithOrderCreation, which
                // starts a new chain and may then open the bonus screen.
                if (isPositiveButtonClicked) {
                    presenter.openOrderCreation()
                } else {
                    presenter.replaceWithOrderCreation()
                }
            }
        }
        bonusDialog?.show()
    }

    /**
     * Follows the same flow as showBonusForOrders and differs only in the message and the
     * no-button text. The dismiss routing is identical.
     */
    override fun showBonusForRegistration(value: BigDecimal) {
        val ctx = context ?: return
        var isPositiveButtonClicked = false
        bonusDialog?.getDialog()?.setOnDismissListener(null)
        bonusDialog?.dismiss()
        bonusDialog = DefaultDialogBuilder(ctx).apply {
            setTitle(getString(R.string.success_promo))
            setMessage(getString(R.string.promo_bonus_amount_to_registration, value.toRoundWithoutZero()))
            setYesText(getString(R.string.promo_to_order))
            setNoText(getString(R.string.promo_to_registration))
            setLayoutRes(R.layout.view_bonuses_balance)
            setYesAction {
                isPositiveButtonClicked = true
                bonusDialog?.dismiss()
            }
            setNoAction {
                bonusDialog?.dismiss()
            }
        }.build().apply {
            getContentView()?.findViewById<TextView>(R.id.bonusBalanceIntPartOfBalanceTextView)?.text =
                value.toRoundWithoutZero()
            getDialog().setOnDismissListener {
                hideKeyboard()
                bonusDialog?.dismiss()
                if (isPositiveButtonClicked) {
                    presenter.openOrderCreation()
                } else {
                    presenter.replaceWithOrderCreation()
                }
            }
        }
        bonusDialog?.show()
    }

    /**
     * Listeners are cleared first, so dismissing during teardown neither calls resetPromoInput on
     * the destroyed view nor triggers navigation from the bonus dialog.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        invalidPromoDialog?.getDialog()?.setOnDismissListener(null)
        invalidPromoDialog?.dismiss()
        messageDialog?.getDialog()?.setOnDismissListener(null)
        messageDialog?.dismiss()
        bonusDialog?.getDialog()?.setOnDismissListener(null)
        bonusDialog?.dismiss()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Disabling the button blocks repeat submissions until an error dialog's dismissal resets
        // it. A bonus result navigates away instead of resetting.
        fragmentPromoCodeEnterPromoButton.setOnClickAction {
            presenter.applyPromoCode(fragmentPromoCodeEnterPromoEditText.text.toString())
            fragmentPromoCodeEnterPromoButton.isClickable = false
            fragmentPromoCodeEnterPromoButton.setBackgroundResource(R.drawable.bg_deactivate_button)
        }

        setupToolbar(toolbar, R.drawable.ic_arrow_back_white_24dp, ClickHandler(this))
        toolbarTitleTextView.show()
        toolbarTitleTextView.setText(R.string.activate_promo)

        // This assignment replaces any filters already on the field with the single promo filter.
        fragmentPromoCodeEnterPromoEditText.filters = arrayOf(PromoCodeInputFilter())
    }

    /**
     * The presenter also calls this through PromoCodeView, and it does nothing once the view is
     * gone.
     */
    override fun hideKeyboard() {
        this.view?.hideKeyboard()
    }

    companion object {
        /** PromoCodeDismissListener's two kinds: either dialog's dismissal resets the input. */
        @JvmStatic
        fun onMessageDialogDismissed(fragment: PromoCodeFragment, dialog: DialogInterface) = fragment.resetPromoInput()

        @JvmStatic
        fun onInvalidPromoDialogDismissed(fragment: PromoCodeFragment, dialog: DialogInterface) = fragment.resetPromoInput()
    }
}
