package app.focus.settings

import android.widget.CompoundButton
import app.core.StorageHelper
import app.event.ExcludeFocusTimeUpdateEvent
import app.settings.AppSettings
import app.task2.SaveLogToggleAction
import org.greenrobot.eventbus.EventBus

/**
 * Stores a settings switch under the preference key its code names: 0 clock seconds, 1-8 the
 * focus reminder switches, 9 exclude focus time, 10 and 11 the daily and weekly reports, 12 saving
 * the log to local storage.
 */
class SwitchChangeListener(private val action: Int) : CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
        if (action == 12) {
            // Writing logs to storage needs storage access; switching it off does not.
            val toggle = SaveLogToggleAction(isChecked)
            if (isChecked) StorageHelper.requestStorageAccess(toggle, true) else toggle()
            return
        }
        val key = when (action) {
            0 -> "flipClockShowSeconds"
            1 -> "startFocusVoice"
            2 -> "startFocusVibrate"
            3 -> "startFocusNotify"
            4 -> "interruptFocusVoice"
            5 -> "interruptFocusVibrate"
            6 -> "finishFocusVoice"
            7 -> "finishFocusVibrate"
            8 -> "playVoiceOnMute"
            9 -> "excludeFocusTime"
            10 -> "showDailyReport"
            11 -> "showWeeklyReport"
            else -> return
        }
        AppSettings.prefs.edit().putBoolean(key, isChecked).apply()
        // The days are rebuilt with or without focus time.
        if (action == 9) EventBus.getDefault().post(ExcludeFocusTimeUpdateEvent())
    }
}
