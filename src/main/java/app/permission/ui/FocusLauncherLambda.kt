/*
 * Runs as a MaterialDialog callback: it clears the saved last focusing data, then starts
 * FocusingActivity with the focus's tagId, the stored last timer event and the given source.
 */
package app.permission.ui

import com.afollestad.materialdialogs.MaterialDialog
import com.solviria.offscreen.data.FocusSPManager
import com.solviria.offscreen.focus.focusing.FocusingActivity
import com.solviria.offscreen.focus.focusing.FocusingData
import com.solviria.offscreen.main.MainActivity

class FocusLauncherLambda(
    val focusingData: FocusingData,
    val source: String,
    val activity: MainActivity
) : Function1<MaterialDialog, kotlin.Unit> {
    override fun invoke(p0: MaterialDialog) {
        // The clear happens before the launch, and the dialog argument p0 is never read.
        FocusSPManager.saveLastFocusingData(null)
        val tagId = focusingData.focus.tagId
        FocusingActivity.launch(
            tagId,
            FocusSPManager.getLastFocusTimerEvent(), source,
            activity
        )
    }
}
