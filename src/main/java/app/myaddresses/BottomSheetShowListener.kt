/*
 * Expands a BottomSheetDialog fully as soon as it is shown by setting the expanded state on the
 * behavior of its sheet container.
 */
package app.myaddresses

import android.content.DialogInterface
import android.widget.FrameLayout
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import uz.onlinetaxi.client.R

object BottomSheetShowListener : DialogInterface.OnShowListener{
    override fun onShow(dialogInterface: DialogInterface?) {
        val bottomSheetDialog: BottomSheetDialog = dialogInterface as BottomSheetDialog
        val sheet: FrameLayout? = bottomSheetDialog.findViewById(R.id.design_bottom_sheet)
        // If the dialog has no sheet container, it keeps its default state.
        if (sheet != null) {
            BottomSheetBehavior.from(sheet).state = BottomSheetBehavior.STATE_EXPANDED
        }
    }
}
