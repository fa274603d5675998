/*
 * Shows a bottom sheet where the user types a price and confirms it with an OK button, which
 * parses the text to a BigDecimal and passes it to a stored callback. The callback can be set
 * before or after the view exists: setOnPriceConfirm stores it and wires the button only when a
 * view is present, and onViewCreated calls it again with the stored callback. On each show the
 * sheet opens expanded, and onResume refills the input from price.
 */
package app.prinono

import android.app.Dialog
import android.content.DialogInterface
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.fragment.app.DialogFragment
import app.ui.extensions.focusEditText
import app.ui.extensions.hideKeyboard
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import kotlinx.android.synthetic.main.fragment_prinono_price_picker.*
import uz.onlinetaxi.client.R
import java.math.BigDecimal

class PricePickerDialog : BottomSheetDialogFragment() {
    /**
     * Text put into the input on every onResume; it is only read here and never updated from the
     * input, so an entered price does not change it.
     */
    var price = ""

    private var onPriceConfirmAction: ((BigDecimal) -> Unit)? = null

    fun setOnPriceConfirm(action: (BigDecimal) -> Unit) {
        onPriceConfirmAction = action
        // With no view yet only the callback is kept; onViewCreated repeats this call so the
        // listener is attached then.
        view?.run {
            fragmentPrinonoPricePickerOkTextView?.setOnClickListener {
                val enteredPrice = fragmentPrinonoPricePickerEditText.text.toString()
                if (enteredPrice.isNotEmpty()) {
                    it.hideKeyboard()
                    // The text goes to BigDecimal unchanged, so "12.50" keeps a scale of 2; text
                    // the constructor cannot parse makes it throw NumberFormatException.
                    onPriceConfirmAction?.invoke(BigDecimal(enteredPrice))
                }
            }
        }
    }

    /** The OK button's click, for a listener set from outside; empty input is ignored. */
    fun onClickOK(view: View) {
        val enteredPrice = fragmentPrinonoPricePickerEditText.text.toString()
        if (enteredPrice.isNotEmpty()) {
            view.hideKeyboard()
            onPriceConfirmAction?.invoke(BigDecimal(enteredPrice))
        }
    }

    private val sheetCallback = PricePickerSheetCallback()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(DialogFragment.STYLE_NORMAL, R.style.DialogStyle)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog: Dialog = super.onCreateDialog(savedInstanceState)
        // A tap outside the sheet does not cancel the dialog.
        dialog.setCanceledOnTouchOutside(false)
        dialog.setOnShowListener {
            val bottomSheet = dialog.findViewById<View>(R.id.design_bottom_sheet) as FrameLayout
            bottomSheet.hideKeyboard()
            val sheetBehavior = BottomSheetBehavior.from(bottomSheet)
            // Opened fully expanded; with skipCollapsed set and a peek height of 0, a downward
            // drag goes to hidden instead of stopping at a collapsed height.
            sheetBehavior.state = BottomSheetBehavior.STATE_EXPANDED
            sheetBehavior.skipCollapsed = true
            sheetBehavior.setPeekHeight(0)
            sheetBehavior.addBottomSheetCallback(sheetCallback)
        }

        return dialog
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_prinono_price_picker, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        (view.parent as View).setBackgroundColor(Color.TRANSPARENT)

        onPriceConfirmAction?.run {
            setOnPriceConfirm(this)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        view?.hideKeyboard()
    }

    override fun onResume() {
        super.onResume()

        // Clearing first and then appending replaces any text left from an earlier showing and
        // leaves the cursor after price.
        fragmentPrinonoPricePickerEditText.text.clear()
        fragmentPrinonoPricePickerEditText.append(price)
        fragmentPrinonoPricePickerEditText.focusEditText()
    }

    private class PricePickerSheetCallback : BottomSheetBehavior.BottomSheetCallback() {
        override fun onStateChanged(bottomSheet: View, newState: Int) {}
        override fun onSlide(bottomSheet: View, slideOffset: Float) {
            // slideOffset runs from 1 when expanded to 0 at the collapsed position and below 0
            // toward hidden, so this fires once the sheet is dragged down to peek height 0 or past
            // it.
            if (slideOffset <= 0.0) {
                bottomSheet.hideKeyboard()
            }
        }
    }
}
