/*
 * Handles clicks on the focus detail screen according to an integer mode. The share mode opens
 * ShareFocusActivity for the current focus. The tag, start, end and duration modes open pickers
 * seeded from activity.tag and activity.focusEditTimeHelper. Any other mode writes the edited
 * values back through AppUtils.updateFocus and closes the screen. Saving reads
 * activity.selectedTag, which may be null, and passes its id as it is.
 */
package app.focus.click

import android.content.Intent
import android.view.View
import app.common.AppUtils
import app.dialog.BottomListDialogFragment
import app.dialog.DatePickerDialogFragment
import app.ui2.ViewUtils
import app.res2.StringResources
import com.solviria.offscreen.focus.FocusDetailActivity
import com.solviria.offscreen.focus.ShareFocusActivity
import java.util.Date
import java.util.concurrent.TimeUnit

class FocusDetailClickListener(private val activity: FocusDetailActivity, private val mode: Int) : View.OnClickListener {
    companion object {
        private const val MODE_FOCUS_TAG = 0
        private const val MODE_START_TIME = 1
        private const val MODE_END_TIME = 2
        private const val MODE_DURATION = 3
        private const val MODE_SHARE = 4
    }

    override fun onClick(view: View) {
        when (mode) {
            MODE_SHARE -> {
                val focus = activity.focus
                val intent = Intent(activity, ShareFocusActivity::class.java)

                // ShareFocusActivity gets the record only as its id, under the key "focusId".
                intent.putExtra("focusId", focus.id)
                activity.startActivity(intent)
            }
            MODE_FOCUS_TAG -> BottomListDialogFragment.showFocusTagDialog(
                activity.supportFragmentManager,
                activity.tag,
                "FocusDetailActivity",
                false,
                activity.realm
            )
            MODE_START_TIME -> {
                val title = activity.resources.getString(StringResources.add_focus_start_time_choose_title)
                // The picker starts from the start time being edited, not from the stored record.
                ViewUtils.newStatisticFragment(title, activity.focusEditTimeHelper.focusNowStartTime)
                    .show(activity.supportFragmentManager, "FocusDetailActivity_StartTime")
            }
            MODE_END_TIME -> {
                val title = activity.resources.getString(StringResources.add_focus_end_time_choose_title)
                ViewUtils.newStatisticFragment(title, activity.focusEditTimeHelper.focusNowEndTime)
                    .show(activity.supportFragmentManager, "FocusDetailActivity_EndTime")
            }
            // Seeded with the edited duration in milliseconds.
            MODE_DURATION -> BottomListDialogFragment.showDurationDialog(
                activity.focusEditTimeHelper.focusNowDuration, activity.supportFragmentManager, "FocusDetailActivity"
            )
            else -> {
                // Every mode value outside 0–4 reaches this save. The duration goes from
                // milliseconds to whole seconds, truncated; for example, 1,500,400 ms is stored as
                // 1500.0.
                AppUtils.updateFocus(
                    activity.selectedTag?.id,
                    Date(activity.focusEditTimeHelper.focusNowStartTime),
                    Date(activity.focusEditTimeHelper.focusNowEndTime),
                    TimeUnit.MILLISECONDS.toSeconds(activity.focusEditTimeHelper.focusNowDuration).toDouble(),
                    activity.focus,
                    activity.realm
                )
                // Closes only after the update call returns.
                activity.finish()
            }
        }
    }

}
