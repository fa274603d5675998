package app.talsanor

import android.app.Dialog
import android.content.DialogInterface
import app.prinono.AddressPickerDialog
import app.prinono.CommentPickerDialog

/**
 * Sets up a bottom-sheet dialog once it shows, through its owner's companion helper. kind decides
 * how the owner is cast: 0 for AddressPickerDialog, 1 for CommentPickerDialog, 2 for
 * TalsaNorFragment. Only the constructors below set it, so the cast matches.
 */
class DialogShowListener private constructor(
    private val kind: Int,
    private val dialog: Dialog,
    private val owner: Any
) : DialogInterface.OnShowListener {

    constructor(dialog: Dialog, picker: AddressPickerDialog) : this(0, dialog, picker)

    constructor(dialog: Dialog, picker: CommentPickerDialog) : this(1, dialog, picker)

    constructor(dialog: Dialog, fragment: TalsaNorFragment) : this(2, dialog, fragment)

    override fun onShow(di: DialogInterface) {
        when (kind) {
            0 -> AddressPickerDialog.configureBottomSheet(dialog, owner as AddressPickerDialog, di)
            1 -> CommentPickerDialog.configureBottomSheet(dialog, owner as CommentPickerDialog, di)
            else -> TalsaNorFragment.setupBottomSheet(dialog, owner as TalsaNorFragment, di)
        }
    }
}
