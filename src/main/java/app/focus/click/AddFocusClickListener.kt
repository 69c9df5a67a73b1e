/*
 * Handles clicks on the add-focus screen, where the integer mode picks one action: closing the
 * screen, saving a new Focus record, or opening a picker for the tag, duration, end time or start
 * time. The record is built from activity.defaultTag and activity.focusTime, so it holds whatever
 * the pickers last left there. This listener only reads that state. Each picker is shown on the
 * activity's supportFragmentManager under a fixed tag. Any mode value outside 0–4 falls through to
 * the start-time picker.
 */
package app.focus.click

import android.view.View
import app.common.AppUtils
import app.dialog.BottomListDialogFragment
import app.dialog.DatePickerDialogFragment
import app.ui2.ViewUtils
import app.data.DataManager
import app.res2.StringResources
import com.solviria.offscreen.data.db.module.Focus
import com.solviria.offscreen.focus.AddFocusActivity
import java.util.Date
import java.util.UUID
import java.util.concurrent.TimeUnit

class AddFocusClickListener(private val activity: AddFocusActivity, private val mode: Int) : View.OnClickListener {
    companion object {
        private const val MODE_CANCEL = 0
        private const val MODE_SURE = 1
        private const val MODE_FOCUS_TAG = 2
        private const val MODE_TIME_DURATION = 3
        private const val MODE_TIME_END = 4
    }

    override fun onClick(view: View) {
        when (mode) {
            MODE_CANCEL -> activity.finish()
            MODE_SURE -> {
                // The record is saved only when a default tag exists. With no tag, nothing is
                // saved, but the screen still closes below.
                activity.defaultTag?.let { focusTag ->
                    val focusTime = activity.focusTime

                    // Duration is held in milliseconds and stored as whole seconds, truncated; for
                    // example, 90,500 ms becomes 90, which is stored as 90.0.
                    val duration = TimeUnit.MILLISECONDS.toSeconds(focusTime.focusNowDuration)

                    // The start and end dates come straight from the same millisecond values the
                    // pickers edit. The id is a fresh random UUID, so each save creates a new
                    // record.
                    val focus = Focus(
                        UUID.randomUUID().toString(),
                        DataManager.instance.deviceId,
                        focusTag.id,
                        Date(focusTime.focusNowStartTime),
                        Date(focusTime.focusNowEndTime),
                        0.0,
                        duration.toDouble(),
                        "",
                        ""
                    )

                    AppUtils.saveFocus(focus, activity.realm)
                }

                // Runs on both branches of the tag check.
                activity.finish()
            }
            MODE_FOCUS_TAG -> BottomListDialogFragment.showFocusTagDialog(
                activity.supportFragmentManager,
                activity.defaultTag,
                "AddFocusActivity",
                false,
                activity.realm
            )

            MODE_TIME_DURATION -> BottomListDialogFragment.showDurationDialog(
                activity.focusTime.focusNowDuration, activity.supportFragmentManager, "AddFocusActivity"
            )

            MODE_TIME_END -> {
                val title = activity.resources.getString(StringResources.add_focus_end_time_choose_title)
                // The picker opens at the currently chosen end time.
                ViewUtils.newStatisticFragment(title, activity.focusTime.focusNowEndTime)
                    .show(activity.supportFragmentManager, "AddFocusActivity_End_Time")
            }

            else -> {
                // Reached by mode 5 and by every other unlisted value; the picker opens at the
                // current start time.
                val title = activity.resources.getString(StringResources.add_focus_start_time_choose_title)
                ViewUtils.newStatisticFragment(title, activity.focusTime.focusNowStartTime)
                    .show(activity.supportFragmentManager, "AddFocusActivity_Start_Time")
            }
        }
    }
}
