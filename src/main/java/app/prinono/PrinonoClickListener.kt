package app.prinono

import android.view.View

/**
 * The closed-ticket sheet's buttons: action 0 is delete, any other is call.
 */
class PrinonoClickListener(private val dialog: PrinonoClosedDialog, private val action: Int) : View.OnClickListener {

    override fun onClick(v: View) {
        when (action) {
            0 -> PrinonoClosedDialog.onDeleteClick(dialog, v)
            else -> PrinonoClosedDialog.onCallClick(dialog, v)
        }
    }
}
