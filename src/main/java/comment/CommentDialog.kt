package comment

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.orders.ui.ClickHandler
import app.ui.extensions.hideKeyboard
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import kotlinx.android.synthetic.main.dialog_comment.view.*
import uz.onlinetaxi.client.R

/**
 * Bottom sheet asking for a free-text comment. OK hands the text to the action set with
 * setOnCommentSubmitted and closes the sheet.
 */
class CommentDialog : BottomSheetDialogFragment() {

    companion object {
        fun onDialogClick(dialog: CommentDialog, view: View?) {
            val comment = dialog.requireView().dialogCommentEditText.text.toString()
            view?.hideKeyboard()
            dialog.onCommentSubmitted?.invoke(comment)
            dialog.dismiss()
        }
    }

    private var onCommentSubmitted: ((String) -> Unit)? = null

    /** Set by the caller while the sheet is being shown, so a second request is turned away. */
    var isBackEnabled = false

    fun setOnCommentSubmitted(action: (String) -> Unit) {
        onCommentSubmitted = action
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.dialog_comment, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.dialogCommentOkTextView.setOnClickListener(ClickHandler(this))
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        isBackEnabled = false
    }
}
