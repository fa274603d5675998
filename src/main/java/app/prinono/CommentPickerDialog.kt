/*
 * A bottom sheet for entering a free-text comment. A comment given through setComment is written
 * into the field on each resume. Tapping OK reads the field, hides the keyboard and passes the
 * text to the submit listener. The listener is kept in a field and reattached to the OK view in
 * onViewCreated, so it can be set before the view exists. When shown, the sheet opens fully
 * expanded with a callback that hides the keyboard as it slides down.
 */
package app.prinono

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.DialogInterface
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.TextView
import app.chat.ui.ClickListener
import app.talsanor.DialogShowListener
import app.ui.extensions.focusEditText
import app.ui.extensions.hideKeyboard
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import uz.onlinetaxi.client.R

class CommentPickerDialog : BottomSheetDialogFragment() {
	
	private var submitListener: ((String) -> Unit)? = null
	private var comment: String = ""
	
	private val sheetCallback = CommentPickerSheetCallback()
	
	companion object {
		
		const val defaultStyle = STYLE_NORMAL
		
		// Called when the dialog is shown: expands the sheet and hides the keyboard.
		@JvmStatic
		fun configureBottomSheet(
			dialog: Dialog,
			commentDialog: CommentPickerDialog,
			di: DialogInterface
		) {
			// The cast to FrameLayout throws if the sheet view is missing, unlike a nullable
			// lookup.
			val bottomSheet = dialog.findViewById<View>(R.id.design_bottom_sheet) as FrameLayout
			bottomSheet.hideKeyboard()
			val behavior: BottomSheetBehavior<*> = BottomSheetBehavior.from(bottomSheet)
			behavior.state = BottomSheetBehavior.STATE_EXPANDED
			behavior.skipCollapsed = true
			behavior.peekHeight = 0
			behavior.addBottomSheetCallback(commentDialog.sheetCallback)
		}
		
		@JvmStatic
		fun onSubmitClick(dialog: CommentPickerDialog, view: View) {
			val comment = dialog.requireView()
				.findViewById<EditText>(R.id.fragmentPrinonoCommentPickerEditText)!!
				.text.toString()
			view.hideKeyboard()
			
			// The dialog is not dismissed here; with no listener set, the typed text is dropped.
			dialog.submitListener?.invoke(comment)
		}
	}
	
	override fun onCancel(dialog: DialogInterface) {
		super.onCancel(dialog)
		// Runs after super.onCancel, and only when a view exists.
		view?.run { hideKeyboard() }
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
		inflater.inflate(R.layout.fragment_prinono_comment_picker, container, false)
	
	override fun onDestroyView() {
		super.onDestroyView()
	}
	
	override fun onResume() {
		super.onResume()
		
		// Every resume replaces the field's text with the stored comment, so text that was typed
		// but not submitted is not kept across a pause.
		requireView().findViewById<EditText>(R.id.fragmentPrinonoCommentPickerEditText)!!.run {
			text.clear()
			append(comment)
		}
		
		requireView().findViewById<EditText>(R.id.fragmentPrinonoCommentPickerEditText)!!.focusEditText()
	}
	
	@SuppressLint("ClickableViewAccessibility")
	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		super.onViewCreated(view, savedInstanceState)
		
		(view.parent as View).setBackgroundColor(Color.TRANSPARENT)
		
		// Re-runs setSubmitListener now that the OK view exists, since an earlier call could only
		// store the listener.
		submitListener?.run { setSubmitListener(this) }
		
		requireView().findViewById<EditText>(R.id.fragmentPrinonoCommentPickerEditText)!!
			.setOnTouchListener(ActionTouchListener.ParentIntercept)
	}
	
	fun setSubmitListener(action: (String) -> Unit) {
		submitListener = action
		view?.findViewById<TextView>(R.id.fragmentPrinonoCommentPickerOkTextView)?.run {
			setOnClickListener(ClickListener(this@CommentPickerDialog))
		}
	}
	
	fun setComment(comment: String) {
		this.comment = comment
	}
	
	class CommentPickerSheetCallback : BottomSheetBehavior.BottomSheetCallback() {
		
		override fun onSlide(bottomSheet: View, slideOffset: Float) {
			// Offset 0 is the collapsed position and negative values lie below it; with peek
			// height 0, this is the sheet moving toward hidden.
			if (slideOffset <= 0) bottomSheet.hideKeyboard()
		}
		
		override fun onStateChanged(bottomSheet: View, newState: Int) {}
	}
}
