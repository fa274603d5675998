/*
 * Bottom-sheet dialog showing one ride request: address, date, comment, price, tag icons and call
 * and delete actions. Each setter stores its value and updates the view only if it already exists;
 * onViewCreated replays all stored values, so setters may be called before or after the sheet is
 * shown. The actions receive the stored ride request, which is null until setClientTicket is
 * called. The active flag is set by callers and cleared here only when the user cancels the
 * dialog.
 */
package app.prinono

import android.app.Dialog
import android.content.DialogInterface
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.LinearLayoutCompat
import app.model2.RideRequest
import app.ui.extensions.hideKeyboard
import app.ui.extensions.hideView
import app.ui.extensions.show
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import uz.onlinetaxi.client.R

class PrinonoActiveFragment : BottomSheetDialogFragment() {

    /**
     * Shared callback added to the sheet's behaviour in onShowDialog to hide the keyboard as the
     * sheet is dragged down.
     */
    private val sheetCallback: BottomSheetStateCallback = BottomSheetStateCallback()

    /**
     * Set by callers and cleared in onCancel; other ways of dismissing the dialog leave it
     * unchanged.
     */
    private var active = false

    fun isActive(): Boolean {
        return active
    }

    fun setActive(active: Boolean) {
        this.active = active
    }

    private var address: String = ""

    fun setAddress(address: String) {
        this.address = address
        view?.findViewById<TextView>(R.id.fragmentPrinonoActiveAddressTextView)
            ?.text = address
    }

    private var clientTicket: RideRequest? = null

    fun setClientTicket(clientTicket: RideRequest) {
        this.clientTicket = clientTicket
    }

    private var onCallAction: ((RideRequest?) -> Unit)? = null

    fun setCallAction(action: (RideRequest?) -> Unit) {
        this.onCallAction = action
        // If the view is not created yet, only the action is stored; onViewCreated attaches the
        // click listener later.
        view?.findViewById<TextView>(R.id.fragmentPrinonoActiveCallTextView)
            ?.setOnClickListener { onCallClick(this, it) }
    }

    private var onDeleteAction: ((RideRequest?) -> Unit)? = null

    fun setDeleteAction(action: (RideRequest?) -> Unit) {
        this.onDeleteAction = action
        view?.findViewById<TextView>(R.id.fragmentPrinonoActiveDeleteTextView)
            ?.setOnClickListener { onDeleteClick(this, it) }
    }

    private var comment: String = ""

    fun setComment(comment: String) {
        this.comment = comment
        view?.findViewById<TextView>(R.id.fragmentPrinonoActiveCommentTextView)
            ?.text = comment
    }

    private var date: String = ""

    fun setDate(date: String) {
        this.date = date
        view?.findViewById<TextView>(R.id.fragmentPrinonoActiveDateTextView)?.text = date
    }

    private var price: String = ""

    fun setPrice(price: String) {
        this.price = price
        view?.findViewById<TextView>(R.id.fragmentPrinonoActivePriceTextView)?.text =
            price
    }

    private var tags: String = ""

    fun setTags(tags: String) {
        this.tags = tags

        // An empty string hides the whole tag row; otherwise each icon is toggled on its own.
        if (tags.isNotEmpty()) {
            view?.findViewById<LinearLayoutCompat>(R.id.fragmentPrinonoActiveLinearLayout)
                ?.show()
        } else {
            view?.findViewById<LinearLayoutCompat>(R.id.fragmentPrinonoActiveLinearLayout)
                ?.hideView()
        }

        // Matching is a case-sensitive substring test, so "Cargo,Package" shows the cargo and
        // package icons and hides the passenger one.
        if (tags.contains("Cargo")) {
            view?.findViewById<ImageView>(R.id.fragmentPrinonoActiveCargoImageView)
                ?.show()
        } else {
            view?.findViewById<ImageView>(R.id.fragmentPrinonoActiveCargoImageView)
                ?.hideView()
        }

        if (tags.contains("Passenger")) {
            view?.findViewById<ImageView>(R.id.fragmentPrinonoActivePassengerImageView)
                ?.show()
        } else {
            view?.findViewById<ImageView>(R.id.fragmentPrinonoActivePassengerImageView)
                ?.hideView()
        }

        if (tags.contains("Package")) {
            view?.findViewById<ImageView>(R.id.fragmentPrinonoActivePackageImageView)
                ?.show()
        } else {
            view?.findViewById<ImageView>(R.id.fragmentPrinonoActivePackageImageView)
                ?.hideView()
        }

    }

    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        active = false
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must run in onCreate so that theme already holds DialogStyle when onCreateDialog builds
        // the dialog.
        setStyle(BottomSheetDialogFragment.STYLE_NORMAL, R.style.DialogStyle)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {

        val dialog = BottomSheetDialog(requireContext(), theme)
        // The sheet container is only reachable once the dialog is shown, so its layout is
        // adjusted in the show listener.
        dialog.setOnShowListener {
            onShowDialog(this, it)
        }
        return dialog
    }


    override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_prinono_active, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onViewCreated(
            view: View, savedInstanceState: Bundle?
    ) {
        super.onViewCreated(view, savedInstanceState)

        (view.parent as View).setBackgroundColor(Color.TRANSPARENT)

        // Re-applies actions stored before the view existed, since their listeners could not be
        // attached then.
        onCallAction?.let { setCallAction(it) }
        onDeleteAction?.let { setDeleteAction(it) }

        // Pushes the values stored by earlier setters into the newly inflated views.
        setAddress(address)
        setDate(date)
        setComment(comment)
        setPrice(price)
        setTags(tags)
    }

    class BottomSheetStateCallback : BottomSheetBehavior.BottomSheetCallback() {

        override fun onSlide(bottomSheet: View, slideOffset: Float) {
            // The slide offset runs from -1 (hidden) through 0 (collapsed) to 1 (expanded), so
            // this fires once the sheet is dragged to or below its collapsed position.
            if (slideOffset <= 0) {
                bottomSheet.hideKeyboard()
            }
        }

        override fun onStateChanged(bottomSheet: View, newState: Int) {
        }
    }

    companion object {

        private fun onShowDialog(fragment: PrinonoActiveFragment, di: DialogInterface) {
            // design_bottom_sheet is the container the material library wraps the content in;
            // without it nothing is changed.
            val bottomSheet = (di as BottomSheetDialog).findViewById<View>(
                R.id.design_bottom_sheet
            )
            if (bottomSheet != null) {
                val behavior = BottomSheetBehavior.from(bottomSheet)
                val layoutParams = bottomSheet.layoutParams
                // Wrapping the content height keeps the sheet only as tall as its layout.
                layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
                bottomSheet.layoutParams = layoutParams
                behavior.state = BottomSheetBehavior.STATE_EXPANDED
                // With collapse skipped and a peek height of 0, a downward drag goes straight from
                // expanded to hidden.
                behavior.skipCollapsed = true
                behavior.peekHeight = 0
                behavior.addBottomSheetCallback(fragment.sheetCallback)
            }
        }

        private fun onDeleteClick(fragment: PrinonoActiveFragment, view: View) {
            fragment.onDeleteAction?.invoke(fragment.clientTicket)
        }

        private fun onCallClick(fragment: PrinonoActiveFragment, view: View) {
            fragment.onCallAction?.invoke(fragment.clientTicket)
        }
    }
}
