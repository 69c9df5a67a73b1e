/*
 * Routes clicks on the night owl reminder screen by the action code given at construction. Code 0
 * flips the every-pickup item and saves its state, and 1 opens the notification type screen. Any
 * other code shows a bottom list of reminder times. Each row's label comes from an offset added to
 * today's midnight, and ReminderTimeItemListener gets the same offset list to handle the pick.
 */
package app.task2

import android.content.Intent
import android.view.View
import app.core.ResourceUtils
import app.dialog.BottomListDialogFragment
import app.dialog.ReminderTimeItemListener
import app.dialog.TextSelectData
import app.log.DateUtils2
import app.res2.StringResources
import app.settings.AppSettings
import com.solviria.offscreen.setting.NightOwlReminderActivity
import com.solviria.offscreen.setting.NightOwlReminderNotifyActivity
import java.util.Date
import java.util.concurrent.TimeUnit

class NightOwlReminderClickListener(
    private val activity: NightOwlReminderActivity,
    private val action:Int
):View.OnClickListener {

    override fun onClick(v: View?) {
        when(action){
            0->{
                // The view's selected flag is toggled first and then read back for saving, so the
                // item and the preference always end up with the same value.
                activity.binding.everyPickupItem.isSelected = !activity.binding.everyPickupItem.isSelected
                AppSettings.prefs.edit().putBoolean(
                    "nightOwlReminderEveryPickup",
                    activity.binding.everyPickupItem.isSelected
                ).apply()
            }
            1->{
                activity.startActivity(Intent(activity,NightOwlReminderNotifyActivity::class.java))
            }
            else->{
                // Each option is compared to this stored value by plain equality. A row shows as
                // selected only if the saved time is exactly one of the offsets below.
                val currentReminderTime = AppSettings.nightOwlReminderTime
                // Offsets from the start of today, 22:00 to 26:00 (02:00 next day) in half-hour steps
                val timeGapOptions = listOf(
                    TimeUnit.HOURS.toMillis(22L),
                    TimeUnit.HOURS.toMillis(22L) + TimeUnit.MINUTES.toMillis(30L),
                    TimeUnit.HOURS.toMillis(23L),
                    TimeUnit.HOURS.toMillis(23L) + TimeUnit.MINUTES.toMillis(30L),
                    TimeUnit.HOURS.toMillis(24L),
                    TimeUnit.HOURS.toMillis(24L) + TimeUnit.MINUTES.toMillis(30L),
                    TimeUnit.HOURS.toMillis(25L),
                    TimeUnit.HOURS.toMillis(25L) + TimeUnit.MINUTES.toMillis(30L),
                    TimeUnit.HOURS.toMillis(26L)
                )
                val today = DateUtils2.startOfDay(Date())
                val libOwlLimitEntryList = BottomListDialogFragment.FACTORY.newListDialog(
                    ResourceUtils.getString2(StringResources.night_owl_reminder_limit),
                    timeGapOptions.map {
                        // Offsets past 24 hours roll into the next day. For example, 25h added to
                        // today's midnight gives 01:00 tomorrow, so the row is labelled with that
                        // time.
                        TextSelectData(currentReminderTime==it,false, text = DateUtils2.formatTime(
                            Date(today.time + it)
                        ).toString())
                    }
                )
                // The listener gets the same list that built the rows, so a picked row maps back
                // to the offset it was drawn from.
                libOwlLimitEntryList.itemListener= ReminderTimeItemListener(1, timeGapOptions)
                libOwlLimitEntryList.show(activity.supportFragmentManager,"reminderTime")

            }

        }

    }
}
