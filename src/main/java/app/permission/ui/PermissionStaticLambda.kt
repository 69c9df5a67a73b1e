/*
 * Dialog callback that only clears the saved last focusing data and launches nothing.
 */
package app.permission.ui

import com.afollestad.materialdialogs.MaterialDialog
import com.solviria.offscreen.data.FocusSPManager

object PermissionStaticLambda : Function1<MaterialDialog, kotlin.Unit> {
    override fun invoke(p0: MaterialDialog) {
        FocusSPManager.saveLastFocusingData(null)
    }
}
