package app.mapsupport

import android.view.View
import androidx.appcompat.app.AlertDialog

/**
 * contentView may be null; DefaultDialogBuilder passes the dialog's view.
 */
class DialogWrapper(private val dialog: AlertDialog, private val contentView: View?) {

    fun dismiss() {
        dialog.dismiss()
    }

    fun show() {
        dialog.show()
    }

    fun getDialog() = dialog

    fun getContentView() = contentView
}
