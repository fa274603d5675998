/*
 * A bottom sheet showing a closed ride request. Address, date, comment, price and tags are each
 * stored in a field and written to their view when one exists. onViewCreated replays the stored
 * values and listeners, so the setters may be called before the view is created. onCallClick and
 * onDeleteClick pass the ticket set through setTicket, which may be null, to the matching
 * listener. A cancelled flag is set by the caller and read through isCancelled. When shown, the
 * sheet is wrapped to its content and expanded.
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
import app.ui.extensions.hideView
import app.ui.extensions.hideKeyboard
import app.ui.extensions.show
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import uz.onlinetaxi.client.R

class PrinonoClosedDialog : BottomSheetDialogFragment() {
	
	private var callListener: ((RideRequest?) -> Unit)? = null
	private var deleteListener: ((RideRequest?) -> Unit)? = null
	private var ticket: RideRequest? = null
	private var cancelled: Boolean = false
	
	private var address: String = ""
	private var date: String = ""
	private var comment: String = ""
	private var price: String = ""
	private var tags: String = ""
	
	private val sheetCallback = PrinonoClosedSheetCallback()
	
	companion object {
		
		// Called when the dialog is shown: wraps the sheet height and expands it.
		@JvmStatic
		fun configureBottomSheet(dialog: PrinonoClosedDialog, di: DialogInterface) {
			// The DialogInterface must be a BottomSheetDialog, as created in onCreateDialog;
			// otherwise the cast throws.
			val bottomSheetDialog = di as BottomSheetDialog
			val bottomSheet = bottomSheetDialog.findViewById<View>(R.id.design_bottom_sheet)
			
			bottomSheet?.run {
				val behavior: BottomSheetBehavior<*> = BottomSheetBehavior.from(this)
				
				layoutParams.run {
					// WRAP_CONTENT sizes the sheet to its layout instead of the parent height, and
					// setLayoutParams is needed for the change to be applied.
					height = ViewGroup.LayoutParams.WRAP_CONTENT
					setLayoutParams(this)
				}
				
				behavior.state = BottomSheetBehavior.STATE_EXPANDED
				// With skipCollapsed and a zero peek height, a downward drag hides the sheet
				// rather than leaving a collapsed strip.
				behavior.skipCollapsed = true
				behavior.peekHeight = 0
				
				behavior.addBottomSheetCallback(dialog.sheetCallback)
			}
		}
		
		@JvmStatic
		fun onDeleteClick(dialog: PrinonoClosedDialog, view: View?) {
			// Passes null when setTicket was never called.
			dialog.deleteListener?.invoke(dialog.ticket)
		}
		
		@JvmStatic
		fun onCallClick(dialog: PrinonoClosedDialog, view: View?) {
			dialog.callListener?.invoke(dialog.ticket)
		}
	}
	
	override fun onCancel(dialog: DialogInterface) {
		super.onCancel(dialog)
		// Reset after super.onCancel, so after a cancel isCancelled returns false until
		// setCancelled is called again.
		cancelled = false
	}
	
	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		
		setStyle(STYLE_NORMAL, R.style.DialogStyle)
	}
	
	override fun onCreateDialog(savedInstanceState: Bundle?): Dialog =
		BottomSheetDialog(requireContext(), theme).apply {
			setOnShowListener(PrinonoClosedShowListener(this@PrinonoClosedDialog))
		}
	
	override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
		inflater.inflate(R.layout.fragment_prinono_closed, container, false)
	
	override fun onDestroyView() {
		super.onDestroyView()
	}
	
	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		super.onViewCreated(view, savedInstanceState)
		
		(view.parent as View).setBackgroundColor(Color.TRANSPARENT)
		
		callListener?.run { setCallListener(this) }
		deleteListener?.run { setDeleteListener(this) }
		
		// Values set before the view existed only reached the fields; these calls copy them into
		// the new text views.
		setAddress(address)
		setDate(date)
		setComment(comment)
		setPrice(price)
		setTags(tags)
	}
	
	fun isCancelled(): Boolean = cancelled
	
	fun setAddress(address: String) {
		this.address = address
		view?.findViewById<TextView>(R.id.fragmentPrinonoClosedAddressTextView)?.text = address
	}
	
	fun setDate(date: String) {
		this.date = date
		view?.findViewById<TextView>(R.id.fragmentPrinonoClosedDateTextView)?.text = date
	}
	
	fun setComment(comment: String) {
		this.comment = comment
		view?.findViewById<TextView>(R.id.fragmentPrinonoClosedCommentTextView)?.text = comment
	}
	
	fun setPrice(price: String) {
		this.price = price
		view?.findViewById<TextView>(R.id.fragmentPrinonoClosedPriceTextView)?.text = price
	}
	
	fun setTags(tags: String) {
		this.tags = tags
		
		// For example, tags "Cargo, Package" shows the tag row and the cargo and package icons and
		// hides the passenger icon; an empty string hides the row and every icon.
		if (tags.isNotEmpty())
			(view?.findViewById<LinearLayoutCompat>(R.id.fragmentPrinonoClosedLinearLayout))
				?.show()
		else
			(view?.findViewById<LinearLayoutCompat>(R.id.fragmentPrinonoClosedLinearLayout))?.hideView()
		
		// Matching is a case-sensitive substring test.
		if (tags.contains("Cargo")) (view?.findViewById<ImageView>(R.id.fragmentPrinonoClosedCargoImageView))
			?.show()
		else (view?.findViewById<ImageView>(R.id.fragmentPrinonoClosedCargoImageView))?.hideView()
		if (tags.contains("Passenger")) (view?.findViewById<ImageView>(R.id.fragmentPrinonoClosedPassengerImageView))
			?.show()
		else (view?.findViewById<ImageView>(R.id.fragmentPrinonoClosedPassengerImageView))?.hideView()
		if (tags.contains("Package")) (view?.findViewById<ImageView>(R.id.fragmentPrinonoClosedPackageImageView))
			?.show()
		else (view?.findViewById<ImageView>(R.id.fragmentPrinonoClosedPackageImageView))?.hideView()
	}
	
	fun setCallListener(action: (RideRequest?) -> Unit) {
		callListener = action
		view?.findViewById<TextView>(R.id.fragmentPrinonoClosedCallTextView)?.run {
			setOnClickListener(PrinonoClickListener(this@PrinonoClosedDialog, 1))
		}
	}
	
	fun setDeleteListener(action: (RideRequest?) -> Unit) {
		deleteListener = action
		view?.findViewById<TextView>(R.id.fragmentPrinonoClosedDeleteTextView)?.run {
			setOnClickListener(PrinonoClickListener(this@PrinonoClosedDialog, 0))
		}
	}
	
	/**
	 * Only stored; it is read when the call or delete handler runs.
	 */
	fun setTicket(clientTicket: RideRequest) {
		ticket = clientTicket
	}
	
	fun setCancelled(cancelled: Boolean) {
		this.cancelled = cancelled
	}
	
	class PrinonoClosedSheetCallback : BottomSheetBehavior.BottomSheetCallback() {
		
		override fun onSlide(bottomSheet: View, slideOffset: Float) {
			// Offset 0 is collapsed and negative values lie below it; with peek height 0, this is
			// the sheet moving toward hidden.
			if (slideOffset <= 0) bottomSheet.hideKeyboard()
		}
		
		override fun onStateChanged(bottomSheet: View, newState: Int) {}
	}
}
