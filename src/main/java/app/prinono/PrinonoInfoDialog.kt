/*
 * Shows a read-only bottom sheet with an address, date, driver, car, phone, comment, price and tag
 * icons, plus a call button that runs a stored callback. Every value can be set before the view
 * exists: each setter stores the value and writes it to its view only when a view is present.
 * onViewCreated replays all stored values and the call callback so the layout catches up. The
 * dialog is built as a BottomSheetDialog whose show listener expands the sheet to its content
 * height.
 */
package app.prinono

import android.app.Dialog
import android.content.DialogInterface
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import app.ui.extensions.hideKeyboard
import app.ui.extensions.show
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import kotlinx.android.synthetic.main.fragment_prinono_info.*
import uz.onlinetaxi.client.R

class PrinonoInfoDialog : BottomSheetDialogFragment() {
    /**
     * Like date, comment and price, the setter keeps the value and also writes it straight to its
     * text view when the view already exists.
     */
    var address = ""
        set(value) {
            field = value
            view?.run {
                fragmentPrinonoInfoAddressTextView?.text = value
            }
        }

    private var onCallAction: (() -> Unit)? = null

    var date = ""
        set(value) {
            field = value
            view?.run {
                fragmentPrinonoInfoDateTextView?.text = value
            }
        }

    private var driverName = ""
    private var carName = ""
    private var phone = ""

    var comment = ""
        set(value) {
            field = value
            view?.run {
                fragmentPrinonoInfoCommentTextView?.text = value
            }
        }

    var price = ""
        set(value) {
            field = value
            view?.run {
                fragmentPrinonoInfoPriceTextView?.text = value
            }
        }

    /**
     * Matching is by case-sensitive substring, so "Passenger,Cargo" shows the passenger and cargo
     * icons; icons are only shown here, never hidden, so a later value without a tag leaves its
     * icon visible.
     */
    var tags = ""
        set(value) {
            field = value
            view?.run {
                if (value.contains("Cargo")) {
                    fragmentPrinonoInfoCargoImageView?.show()
                }

                if (value.contains("Passenger")) {
                    fragmentPrinonoInfoPassengerImageView?.show()
                }

                if (value.contains("Package")) {
                    fragmentPrinonoInfoPackageImageView?.show()
                }
            }
        }

    fun setOnCallAction(action: () -> Unit) {
        onCallAction = action
        // Before the view exists only the callback is kept; onViewCreated calls this again to
        // attach the click listener.
        view?.run {
            fragmentPrinonoInfoCallTextView?.setOnClickListener {
                onCallAction?.invoke()
            }
        }
    }

    /** The call button's click, for a listener set from outside. */
    fun onClickCall(view: View) {
        onCallAction?.invoke()
    }

    /**
     * Kept in private fields so onViewCreated can write them to the views later.
     */
    fun setDriverInfo(name: String, carName: String, phone: String) {
        driverName = name
        this.carName = carName
        this.phone = phone

        view?.run {
            fragmentPrinonoInfoNameTextView?.text = driverName
            fragmentPrinonoInfoCarTextView?.text = carName
            fragmentPrinonoInfoPhoneTextView?.text = phone
        }
    }

    var cancelled = false
    private val sheetCallback = PrinonoInfoSheetCallback()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(DialogFragment.STYLE_NORMAL, R.style.DialogStyle)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // theme is the DialogStyle set by setStyle in onCreate, which therefore has to run before
        // this.
        val dialog = BottomSheetDialog(requireContext(), theme)
        dialog.setOnShowListener {
            expandSheet(it)
        }
        return dialog
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_prinono_info, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        (view.parent as View).setBackgroundColor(Color.TRANSPARENT)

        onCallAction?.run {
            setOnCallAction(this)
        }

        // Assigning each property to itself runs its setter now that the view exists, copying
        // values set earlier into the layout.
        address = address
        date = date
        setDriverInfo(driverName, carName, phone)
        comment = comment
        price = price
        tags = tags
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        cancelled = false
    }

    private fun expandSheet(di: DialogInterface) {
        di.run {
            // The cast holds because onCreateDialog returns a BottomSheetDialog; if the sheet view
            // is not found nothing is changed.
            val bs = (di as BottomSheetDialog).findViewById<View>(R.id.design_bottom_sheet)
            bs?.let {
                it.hideKeyboard()
                val sheetBehavior = BottomSheetBehavior.from<View>(it)
                val lp = it.layoutParams
                // WRAP_CONTENT makes the sheet only as tall as its content; expanded with
                // skipCollapsed and a peek height of 0, a downward drag hides it.
                lp.height = ViewGroup.LayoutParams.WRAP_CONTENT
                it.layoutParams = lp
                sheetBehavior.state = BottomSheetBehavior.STATE_EXPANDED
                sheetBehavior.skipCollapsed = true
                sheetBehavior.setPeekHeight(0)
                sheetBehavior.addBottomSheetCallback(sheetCallback)
            }
        }
    }

    private class PrinonoInfoSheetCallback : BottomSheetBehavior.BottomSheetCallback() {
        override fun onStateChanged(bottomSheet: View, newState: Int) {}
        override fun onSlide(bottomSheet: View, slideOffset: Float) {
            // slideOffset is at or below 0 once the sheet reaches the collapsed position, at peek
            // height 0, or moves toward hidden.
            if (slideOffset <= 0.0) {
                bottomSheet.hideKeyboard()
            }
        }
    }
}
