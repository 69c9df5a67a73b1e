package navigation

import android.app.Activity
import android.content.Intent

/** Opens the detail page of a focus record (FocusDetailActivity, extra focusId). */
object FocusDetailNavigator {
    private const val DETAIL_ACTIVITY = "com.solviria.offscreen.focus.FocusDetailActivity"

    fun start(activity: Activity, focusId: String) {
        activity.startActivity(Intent().setClassName(activity, DETAIL_ACTIVITY).putExtra("focusId", focusId))
    }

    fun isDetailShowing(activity: Activity): Boolean = activity.javaClass.name == DETAIL_ACTIVITY
}
