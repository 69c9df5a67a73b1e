/*
 * Handles a click on one of a dialog's action buttons. It runs the callbacks registered for that
 * action on the dialog that owns the button layout. For the positive action, it also delivers a
 * pending single-choice selection. Auto-dismiss then applies to all three actions.
 */
package app.theme.dialog

import android.view.View
import app.ui.dialog.DialogAction
import app.ui.dialog.choice.SingleChoiceFragment
import app.ui.dialog.util.DialogUtils
import app.util4.AppUtils.Companion.invokeAll
import com.afollestad.materialdialogs.internal.button.DialogActionButtonLayout

internal class DialogActionClickListener(
    private val actionButtonLayout: DialogActionButtonLayout,
    private val action: DialogAction
) : View.OnClickListener {

    override fun onClick(view: View) {
        val dialog = actionButtonLayout.dialog
        when (action) {
            DialogAction.POSITIVE -> {

                // Positive callbacks run before the single-choice selection is delivered.
                dialog.positiveCallbacks.invokeAll(dialog)
                // Deliver a pending single-choice selection to its listener
                val adapter = DialogUtils.getAdapter(dialog)

                if (adapter is SingleChoiceFragment) {
                    // The pending index is kept in the dialog's tags under "activated_index". If
                    // it is missing or not an Int, the cast gives null and nothing is delivered.
                    val checkIndex = adapter.dialog.tags.get("activated_index") as? Int
                    if (checkIndex != null) {
                        adapter.selection?.invoke(adapter.dialog, checkIndex, adapter.items[checkIndex])

                        // Cleared after delivery so that a later positive click does not send the
                        // same choice again.
                        adapter.dialog.tags.remove("activated_index")
                    }
                }

            }

            DialogAction.NEGATIVE -> dialog.negativeCallbacks.invokeAll(dialog)
            DialogAction.NEUTRAL -> dialog.neutralCallbacks.invokeAll(dialog)
        }
        // Checked after any callbacks have run.
        if (dialog.autoDismissEnabled) {
            dialog.dismiss()
        }

    }
}
