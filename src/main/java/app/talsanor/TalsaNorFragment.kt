/*
 * Shows a bonus-payment bottom sheet whose buttons and input field pass user actions to an
 * injected presenter, which drives the sheet back through the TalsaNorView methods: balance, min
 * and max labels, the input value, the mode and the arrow buttons. The presenter is attached right
 * after injection in onAttach and detached in onDetach, so its calls reach the view only between
 * them. The input field runs every edit through DecimalInputFilter, which asks
 * presenter.isInputValid about the resulting text. In fixed mode typing is blocked and the value
 * moves by the minus and plus arrows; in voluntary mode the amount is typed freely.
 */
package app.talsanor

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.graphics.Color
import android.os.Bundle
import android.text.InputFilter
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.ui.extensions.*
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import dagger.android.AndroidInjector
import dagger.android.DispatchingAndroidInjector
import dagger.android.HasAndroidInjector
import dagger.android.support.AndroidSupportInjection
import kotlinx.android.synthetic.main.fragment_bonus_payment.*
import uz.onlinetaxi.client.R
import java.math.BigDecimal

/**
 * Bonus payment sheet; user actions go to presenter, which answers through TalsaNorView.
 */
class TalsaNorFragment : BottomSheetDialogFragment(), TalsaNorView, HasAndroidInjector {
    /**
     * One callback instance kept per fragment so setupBottomSheet can register it on the sheet's
     * behavior.
     */
    private val bottomSheetCallback: BottomSheetBehavior.BottomSheetCallback = BottomSheetListener()
    /**
     * Filled by Dagger in onAttach and handed out by androidInjector so child fragments can be
     * injected; reading it earlier throws.
     */
    lateinit var childFragmentInjector: DispatchingAndroidInjector<Any>
    /**
     * Set by injection; the input filter and every click listener read it, which is safe only
     * after onAttach has run.
     */
    lateinit var presenter: TalsaNorPresenter

    class BottomSheetListener : BottomSheetBehavior.BottomSheetCallback() {
        override fun onStateChanged(bottomSheet: View, newState: Int) {}
        /**
         * An offset of 0 is the peek position, which is height 0 here; anything at or below it,
         * such as -0.3 while dragging down, means the sheet is closing, so the keyboard goes away.
         */
        override fun onSlide(bottomSheet: View, slideOffset: Float) {
            if (slideOffset <= 0f) bottomSheet.hideKeyboard()
        }
    }

    override fun onAttach(context: Context) {
        // Injection must come before attachView, which needs the lateinit presenter.
        AndroidSupportInjection.inject(this)
        super.onAttach(context)
        presenter.attachView(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Applied here because the dialog is built later in onCreateDialog with this style.
        setStyle(STYLE_NORMAL, R.style.DialogStyle)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return super.onCreateDialog(savedInstanceState).apply {
            // Outside taps leave the sheet open; it closes by dismiss or by dragging down.
            setCanceledOnTouchOutside(false)
            setOnShowListener(DialogShowListener(this, this@TalsaNorFragment))
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_bonus_payment, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onDetach() {
        // Detached before super so the presenter stops calling view methods once the fragment
        // leaves.
        presenter.detachView()
        super.onDetach()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        (view.parent as View).setBackgroundColor(Color.TRANSPARENT)
        talsaNorSetMinBonusLinearLayout.setOnClickAction {
            presenter.selectFirst()
        }
        talsaNorSetMaxBonusLinearLayout.setOnClickAction {
            presenter.restoreSelection()
        }
        talsaNorEraseBonusVoluntaryImageView.setOnClickAction {
            presenter.resetSelection()
        }
        talsaNorUseBonusesTextView.setOnClickAction {
            it.hideKeyboard()
            presenter.payBonuses(talsaNorBonusForPayEditText.text?.toString())
        }
        talsaNorBonusForPayEditText.run {
            addAfterTextChangedListener {
                // The listener ends with the sheet's view.
                if (view == null) return@addAfterTextChangedListener
                // Only the exact text "0" or empty counts as no bonus; any other text switches the
                // button to the use-bonuses label.
                if(it == "0" || it.isEmpty()) {
                   talsaNorUseBonusesTextView.setText(R.string.next_to_order_without_bonus_pay)
                } else {
                    talsaNorUseBonusesTextView.setText(R.string.use_bonuses)
                }
            }
            // Assigning the array replaces any filters set earlier on the field.
            filters = arrayOf<InputFilter>(DecimalInputFilter(this@TalsaNorFragment))
        }
    }

    companion object {
        @JvmStatic
        fun setupBottomSheet(dialog: Dialog, f: TalsaNorFragment, di: DialogInterface) {
            val designBottomSheet = dialog.findViewById<View>(R.id.design_bottom_sheet)
            if (designBottomSheet != null) {
                designBottomSheet.hideKeyboard()
            }
            // State 3 is STATE_EXPANDED; with skipCollapsed and a peek of 0, dragging down hides
            // the sheet instead of stopping half open.
            val from = BottomSheetBehavior.from<View>(designBottomSheet!!)
            from.setState(3)
            from.setSkipCollapsed(true)
            from.setPeekHeight(0)
            from.addBottomSheetCallback(f.bottomSheetCallback)
        }
    }

    override fun androidInjector(): AndroidInjector<Any> = childFragmentInjector

    override fun hideLoading() {
        // dismiss closes the whole sheet, so the end of loading ends this dialog.
        dismiss()
    }

    override fun setMaxBonus(value: BigDecimal) {
        talsaNorSetMaxBonusTextView.text = value.formatAmount()
    }

    override fun setMinBonus(value: BigDecimal) {
        talsaNorSetMinBonusTextView.text = value.formatAmount()
    }

    override fun showError(messageRes: Int) {
        showToastRes(messageRes)
    }

    override fun setBalance(value: BigDecimal) {
        talsaNorIntPartOfBalanceTextView.text = value.formatAmount()
    }

    override fun clearInput() {
        // Only hides the keyboard; the typed text stays.
        view?.hideKeyboard()
    }

    override fun setInputValue(value: BigDecimal) {
        talsaNorBonusForPayEditText.run {
            setText(value.formatAmount())
            // setText passes through DecimalInputFilter too, so a value it rejects leaves the
            // field empty; the cursor then goes to the end so typing appends.
            setSelection(talsaNorBonusForPayEditText.text.length)
        }
    }

    override fun showFixedMode() {
        // A null key listener stops typing, so the value changes only through the arrows.
        talsaNorBonusForPayEditText.setKeyListener(null)
        talsaNorEraseBonusOptionalImageView.setOnClickAction {
            presenter.resetSelection()
        }
        talsaNorMinusBonusImageView.setOnClickAction {
            presenter.selectPrevious()
        }
        talsaNorPlusBonusImageView.setOnClickAction {
            presenter.selectNext()
        }
    }

    override fun showVoluntaryMode() {
        // Hides the fixed-mode arrows and erase icon and shows the voluntary controls.
        talsaNorEraseBonusOptionalImageView.hideView()
        talsaNorMinusBonusImageView.hideView()
        talsaNorPlusBonusImageView.hideView()
        talsaNorDivideView.show()
        talsaNorEraseBonusVoluntaryImageView.show()
        talsaNorBonusForPayView.show()
        talsaNorEraseBonusVoluntaryImageView.setOnClickAction {
            // Clearing the text fires the after-text listener, which switches the button to the
            // pay-without-bonus label.
            talsaNorBonusForPayEditText.text.clear()
        }
        talsaNorBonusForPayView.setOnClickAction {
            talsaNorBonusForPayEditText.run {
                focusEditText()
                setSelection(talsaNorBonusForPayEditText.text.length)
            }
        }
    }

    override fun setSelectionEnabled(value: Boolean) {
        // Shows the minus arrow when a lower step exists and hides it at the lower bound.
        when (value) {
            true -> {
                talsaNorMinusBonusImageView.showIfHidden()
            }
            else -> {
                talsaNorMinusBonusImageView.hideIfVisible()
            }
        }
    }

    override fun setNextEnabled(value: Boolean) {
        // Same for the plus arrow at the upper bound.
        when (value) {
            true -> {
                talsaNorPlusBonusImageView.showIfHidden()
            }
            else -> {
                talsaNorPlusBonusImageView.hideIfVisible()
            }
        }
    }
}
