package app.statistic3

import android.widget.CompoundButton
import app.backup.BackupAction
import app.core.StorageHelper
import app.settings.AppSettings
import app.task2.SettingFragment
import com.solviria.offscreen.setting.NightOwlReminderActivity
import com.solviria.offscreen.setting.PickupTimesChallengeActivity
import com.solviria.offscreen.setting.ScreenTimeChallengeActivity
import events.ContinuousUseNotifyUpdateEvent
import events.NightOwlReminderNotifyUpdateEvent
import events.PickupTimesNotifyUpdateEvent
import events.ScreenTimeNotifyUpdateEvent
import org.greenrobot.eventbus.EventBus

/**
 * Switch listener of the challenge pages and the auto-backup row: stores the switch in the
 * preferences that the reminder code reads, tells the settings tab, and updates the owner page.
 * 2 continuous use, 3 night owl, 4 pickup times, 5 screen time, 6 auto backup (owner SettingFragment).
 */
class NotifyCheckedListener(
    private val owner: Any,
    private val action: Int
) : CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
        val key = when (action) {
            2 -> "openContinuousUseNotify"
            3 -> "openNightOwlReminder"
            4 -> "openPickupTimes"
            5 -> "openScreenTimeNotify"
            6 -> {
                val backup = BackupAction(isChecked, owner as SettingFragment)
                // Turning auto backup on needs storage access first; turning it off does not.
                if (isChecked) StorageHelper.requestStorageAccess(backup, true) else backup()
                return
            }
            else -> return
        }
        AppSettings.prefs.edit().putBoolean(key, isChecked).apply()
        when (action) {
            2 -> EventBus.getDefault().post(ContinuousUseNotifyUpdateEvent(isChecked))
            3 -> {
                EventBus.getDefault().post(NightOwlReminderNotifyUpdateEvent(isChecked))
                (owner as NightOwlReminderActivity).refreshGapVisibility()
            }
            4 -> {
                EventBus.getDefault().post(PickupTimesNotifyUpdateEvent(isChecked))
                (owner as PickupTimesChallengeActivity).updateGapVisibility()
            }
            else -> {
                EventBus.getDefault().post(ScreenTimeNotifyUpdateEvent(isChecked))
                (owner as ScreenTimeChallengeActivity).updateGapVisibility()
            }
        }
    }
}
