package app.prinono

import android.content.DialogInterface

/**
 * Sets up the closed-ticket sheet once its dialog shows.
 */
class PrinonoClosedShowListener(private val dialog: PrinonoClosedDialog) : DialogInterface.OnShowListener {

    override fun onShow(di: DialogInterface) {
        PrinonoClosedDialog.configureBottomSheet(dialog, di)
    }
}
