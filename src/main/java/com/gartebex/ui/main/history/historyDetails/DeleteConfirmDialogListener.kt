/*
 * Dialog confirm callback: ignores the dialog and has the fragment's presenter delete the order.
 */
package com.gartebex.ui.main.history.historyDetails

import androidx.appcompat.app.AlertDialog

class DeleteConfirmDialogListener(
    private val fragment: HistoryDetailsFragment
) : (AlertDialog) -> Unit {
    override fun invoke(dialog: AlertDialog) {
        fragment.presenter.deleteOrder()
    }
}
