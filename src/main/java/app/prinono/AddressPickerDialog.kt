/*
 * A bottom-sheet address search. Each edit of the text field is passed to the text listener. A
 * caller-supplied AddressAdapter in a PagingRecyclerView is filled page by page through
 * appendAddresses and emptied by clearAddresses. Adapter, paging listener and label are kept in
 * fields so they can be set before the view exists, and onViewCreated applies them. When shown,
 * configureBottomSheet expands the sheet and registers a callback that hides the keyboard as the
 * sheet slides down.
 */
package app.prinono

import android.app.Dialog
import android.content.DialogInterface
import android.graphics.Color
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.annotation.StringRes
import app.talsanor.DialogShowListener
import app.model2.NamedItem
import app.ui.extensions.focusEditText
import app.ui.extensions.hideKeyboard
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.gartebex.ui.customView.PagingRecyclerView
import uz.onlinetaxi.client.R

class AddressPickerDialog : BottomSheetDialogFragment(), TextWatcher {
	
	private var textListener: ((String) -> Unit)? = null
	private var adapter: AddressAdapter? = null
	private var pagingListener: PagingRecyclerView.PagingListener? = null
	private var labelResId: Int? = null
	
	private val sheetCallback = AddressPickerSheetCallback()
	
	companion object {
		
		const val defaultStyle = STYLE_NORMAL
		
		// Called when the dialog is shown: expands the sheet and hides the keyboard.
		@JvmStatic
		fun configureBottomSheet(
			dialog: Dialog,
			addressPickerDialog: AddressPickerDialog,
			di: DialogInterface
		) {
			val bottomSheet = dialog.findViewById<View>(R.id.design_bottom_sheet)
			bottomSheet?.let { it.hideKeyboard() }
			val behavior: BottomSheetBehavior<*> = BottomSheetBehavior.from(bottomSheet!!)
			behavior.state = BottomSheetBehavior.STATE_EXPANDED
			// With skipCollapsed and a zero peek height, a downward drag goes straight to hidden
			// instead of resting in a collapsed strip.
			behavior.skipCollapsed = true
			behavior.peekHeight = 0
			behavior.addBottomSheetCallback(addressPickerDialog.sheetCallback)
		}
	}
	
	override fun onCancel(dialog: DialogInterface) {
		// Cleared before super.onCancel so that, if this dialog is shown again, the adapter list
		// starts empty and the recycler view is reset.
		clearAddresses()
		super.onCancel(dialog)
	}
	
	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		
		setStyle(STYLE_NORMAL, R.style.DialogStyle)
	}
	
	override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
		val dialog = super.onCreateDialog(savedInstanceState)
		
		dialog.setCanceledOnTouchOutside(false)
		dialog.setOnShowListener(DialogShowListener(dialog, this))
		
		return dialog
	}
	
	override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
		inflater.inflate(R.layout.fragment_address_picker, container, false)
	
	override fun onDestroyView() {
		super.onDestroyView()
	}
	
	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		super.onViewCreated(view, savedInstanceState)
		
		(view.parent as View).setBackgroundColor(Color.TRANSPARENT)
		
		requireView().findViewById<EditText>(R.id.fragmentAddressPickerEditText)?.addTextChangedListener(this)
		
		// Re-applies an adapter bound before the view existed; at that time bindAdapter could only
		// store it, because the recycler view lookup returned null.
		adapter?.also { bindAdapter(it, pagingListener) }
		
		requireView().findViewById<EditText>(R.id.fragmentAddressPickerEditText)!!.focusEditText()
		
		requireView().findViewById<PagingRecyclerView>(R.id.fragmentAddressPickerRecyclerView)!!
			.setOnTouchListener(ActionTouchListener.KeyboardDismiss)
		
		// The label is read only here, so setLabelResId takes effect when the view is next
		// created.
		labelResId?.also {
			requireView().findViewById<TextView>(R.id.fragmentAddressPickerLabelTextView)!!
				.setText(it)
		}
	}
	
	override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
	
	override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
	
	override fun afterTextChanged(editable: Editable?) {
		// A null Editable returns early and the listener is not called; an empty field still sends
		// an empty string.
		textListener?.invoke(editable?.toString() ?: return)
	}
	
	fun appendAddresses(addresses: List<NamedItem>) {
		adapter?.run {
			// For example, with 20 addresses held and 10 appended, start is 20 and rows 20 to 29
			// are announced as inserted.
			val start = getAddresses().size
			getAddresses().addAll(addresses)
			notifyItemRangeInserted(start, addresses.size)
		}
		
		// An empty page is taken as the end of results and locks paging; this runs even when no
		// adapter is bound.
		if (addresses.isEmpty())
			(view?.findViewById<PagingRecyclerView>(R.id.fragmentAddressPickerRecyclerView))?.lockPaging()
	}
	
	fun clearAddresses() {
		adapter?.run { getAddresses()?.clear() }
		adapter?.notifyDataSetChanged()
		
		// Also resets the recycler view itself; with no view, only the adapter is emptied.
		view?.findViewById<PagingRecyclerView>(R.id.fragmentAddressPickerRecyclerView)?.reset()
	}
	
	fun bindAdapter(adapter: AddressAdapter, pagingListener: PagingRecyclerView.PagingListener?) {
		this.adapter = adapter
		this.pagingListener = pagingListener
		pagingListener?.also {
			view?.findViewById<PagingRecyclerView>(R.id.fragmentAddressPickerRecyclerView)?.run {
				setPagingListener(it)
			}
		}
		view?.findViewById<PagingRecyclerView>(R.id.fragmentAddressPickerRecyclerView)?.setAdapter(adapter)
	}
	
	fun setTextListener(listener: (String) -> Unit) {
		this.textListener = listener
	}
	
	fun setLabelResId(@StringRes resId: Int) {
		this.labelResId = resId
	}
	
	fun endPaging() {
		view?.findViewById<PagingRecyclerView>(R.id.fragmentAddressPickerRecyclerView)?.apply {
			finishLoading()
		}
	}
	
	class AddressPickerSheetCallback : BottomSheetBehavior.BottomSheetCallback() {
		
		override fun onSlide(bottomSheet: View, slideOffset: Float) {
			// The slide offset is 0 at the collapsed position and negative below it; with peek
			// height 0, this means the sheet is heading to hidden.
			if (slideOffset <= 0) bottomSheet.hideKeyboard()
		}
		
		override fun onStateChanged(bottomSheet: View, newState: Int) {}
	}
}
