/*
 * Handles taps on a row of the app-operation list. Modes 0 and 1 pass the app to the holder's
 * listener. Other modes may offer to remove the app: a confirmation dialog opens on the top page,
 * the matching flag is cleared in a Realm transaction, and the app is dropped from the presenter's
 * items.
 */
package appoperation

import com.afollestad.materialdialogs.MaterialDialog
import app.core.PageManager
import android.view.View
import com.solviria.offscreen.data.db.module.App
import com.solviria.offscreen.setting.appOperation.AppOperationActivity
import app.res2.StringResources

class AppOperationClickListener(
    val holder: AppOperationViewHolder,
    val app: App,
    val mode: Int
) : View.OnClickListener {
    override fun onClick(view: View?) {
        // The listener's own mode picks the branch, but the deletion check below reads the
        // presenter's mode, which is a separate value.
        when (mode) {
            0, 1 -> {
                holder.viewListener.onAppClick(app)
            }
            else -> {
                // The cast throws a ClassCastException if the listener's activity is not an
                // AppOperationActivity.
                val activity = holder.viewListener.activity as AppOperationActivity
                val presenter = activity.appOperationPresenter

                // Only the always-allowed (1) and not-record (2) lists can delete an app
                if (presenter.mode == 2 || presenter.mode == 1) {
                    // The `!!` throws if no page is on top when the row is tapped.
                    val dialog = MaterialDialog(PageManager.getTopPage()!!).apply {
                        title(StringResources.app_operation_delete_title)
                        negativeButton(StringResources.dialog_cancel)
                        positiveButton(StringResources.dialog_confirm) {
                            // The flags of a managed Realm object can only be changed inside a
                            // transaction.
                            presenter.realm.executeTransaction {
                                if (presenter.mode == 2) {
                                    app.notRecord = false
                                } else {
                                    app.alwaysAllowed = false
                                }
                            }
                            // The app leaves the shown list once the removal is confirmed.
                            presenter.items.remove(app)
                            activity.updateListVisibility()
                        }
                    }
                    dialog.show()
                }
            }
        }

    }
}
