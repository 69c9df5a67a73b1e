package app.permission.ui

import V0.c_2
import com.solviria.offscreen.data.FocusSPManager
import com.solviria.offscreen.focus.focusing.FocusingActivity
import com.solviria.offscreen.focus.focusing.FocusingData
import com.solviria.offscreen.main.MainActivity

class FocusLauncherLambda(
    val focusingData: FocusingData,
    val source: String,
    val activity: MainActivity
) : Function1<c_2, kotlin.Unit> {
    override fun invoke(p0: c_2) {
        // Clears the saved focusing data before launching, so only the tag id, the last timer
        // event and the source reach the new screen.
        FocusSPManager.saveLastFocusingData(null)
        val tagId = focusingData.focus.tagId
        FocusingActivity.launch(
            tagId,
            FocusSPManager.getLastFocusTimerEvent(), source,
            activity
        )
    }
}
