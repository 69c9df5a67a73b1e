package app.dialog

import android.content.DialogInterface

/**
 * Keeps the owning fragment. Showing the dialog triggers nothing.
 */
class DialogShowListener(val view: BaseDialogFragment) : DialogInterface.OnShowListener {
    // Showing the dialog needs no further handling.
    override fun onShow(dialog: DialogInterface?) {
    }
}
