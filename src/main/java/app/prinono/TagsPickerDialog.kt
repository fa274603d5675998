/*
 * Shows a bottom sheet with three switches, passenger, cargo and package, and turns the checked
 * ones into a comma-separated tag string handed to a stored callback. Clicks on the labels and on
 * the OK button go through TagsOptionClickListener, which toggles a switch or calls onOkClick by
 * index. The last confirmed string is kept in tags, and onResume checks the switches it names, so
 * reopening the dialog shows the earlier choice.
 */
package app.prinono

import android.app.Dialog
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.fragment.app.DialogFragment
import app.ui.extensions.hideKeyboard
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import kotlinx.android.synthetic.main.fragment_prinono_tags_picker.*
import uz.onlinetaxi.client.R

class TagsPickerDialog : BottomSheetDialogFragment() {
    /**
     * Null means no tag chosen; onOkClick sets it and onResume reads it.
     */
    var tags: String? = null

    private var onTagsConfirmAction: ((String?) -> Unit)? = null

    /**
     * Tags are appended in the fixed order Passenger, Cargo, Package, with a comma only when
     * something precedes; checking cargo and package gives "Cargo,Package", and checking none
     * gives null rather than an empty string.
     */
    fun onOkClick(v: View) {
        val tagsBuilder = StringBuilder()

        fragmentPrinonoTagsPassengerSwitchButton.run {
            if (isChecked) {
                tagsBuilder.run {
                    append("Passenger")
                }
            }
        }

        fragmentPrinonoTagsCargoSwitchButton.run {
            if (isChecked) {
                tagsBuilder.run {
                    if (toString().isNotEmpty()) {
                        append(",")
                    }
                    append("Cargo")
                }
            }
        }

        fragmentPrinonoTagsPackageSwitchButton.run {
            if (isChecked) {
                tagsBuilder.run {
                    if (toString().isNotEmpty()) {
                        append(",")
                    }
                    append("Package")
                }
            }
        }

        val tags = if (tagsBuilder.toString().isNotEmpty()) {
            tagsBuilder.toString()
        } else {
            null
        }

        // Stored before the callback runs so a later onResume restores these switches.
        this.tags = tags

        onTagsConfirmAction?.run {
            invoke(tags)
        }
    }

    fun setOnTagsConfirm(action: (String?) -> Unit) {
        onTagsConfirmAction = action
        // Index 3 falls to the else branch of TagsOptionClickListener, so the OK button calls
        // onOkClick; with no view yet, onViewCreated repeats this call.
        view?.run {
            fragmentPrinonoTagsPickerOkTextView?.setOnClickListener(
                TagsOptionClickListener(this@TagsPickerDialog, 3)
            )
        }
    }

    private val sheetCallback = TagsPickerSheetCallback()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(DialogFragment.STYLE_NORMAL, R.style.DialogStyle)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog: Dialog = super.onCreateDialog(savedInstanceState)
        // Tapping outside does not cancel the dialog; on show the sheet is expanded, and with
        // skipCollapsed and a peek height of 0 a downward drag hides it without a collapsed stop.
        dialog.setCanceledOnTouchOutside(false)
        dialog.setOnShowListener {
            val bottomSheet = dialog.findViewById<View>(R.id.design_bottom_sheet) as FrameLayout
            bottomSheet.hideKeyboard()
            val sheetBehavior = BottomSheetBehavior.from(bottomSheet)
            sheetBehavior.state = BottomSheetBehavior.STATE_EXPANDED
            sheetBehavior.skipCollapsed = true
            sheetBehavior.setPeekHeight(0)
            sheetBehavior.addBottomSheetCallback(sheetCallback)
        }

        return dialog
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_prinono_tags_picker, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        (view.parent as View).setBackgroundColor(Color.TRANSPARENT)

        fragmentPrinonoTagsPassengerTextView.run {
            // Tapping a label toggles its switch; the indices 0, 1 and 2 pick passenger, cargo and
            // package in TagsOptionClickListener.
            setOnClickListener(TagsOptionClickListener(this@TagsPickerDialog, DEFAULT_INDEX))
        }

        fragmentPrinonoTagsCargoTextView.run {
            setOnClickListener(TagsOptionClickListener(this@TagsPickerDialog, 1))
        }

        fragmentPrinonoTagsPackageTextView.run {
            setOnClickListener(TagsOptionClickListener(this@TagsPickerDialog, 2))
        }

        onTagsConfirmAction?.run {
            setOnTagsConfirm(this)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onResume() {
        super.onResume()

        // A substring test checks the switches for the names found; switches not named are left as
        // they are rather than cleared.
        tags?.run {
            if (contains("Passenger")) {
                fragmentPrinonoTagsPassengerSwitchButton.isChecked = true
            }

            if (contains("Cargo")) {
                fragmentPrinonoTagsCargoSwitchButton.isChecked = true
            }

            if (contains("Package")) {
                fragmentPrinonoTagsPackageSwitchButton.isChecked = true
            }
        }
    }

    private class TagsPickerSheetCallback : BottomSheetBehavior.BottomSheetCallback() {
        override fun onStateChanged(bottomSheet: View, newState: Int) {}
        override fun onSlide(bottomSheet: View, slideOffset: Float) {
            // At or below 0 the sheet has slid down to the collapsed position, here at peek height
            // 0, or further toward hidden.
            if (slideOffset <= 0.0) {
                bottomSheet.hideKeyboard()
            }
        }
    }

    companion object {
        const val DEFAULT_INDEX = 0
    }
}
