package app.dialog

import app.settings.AppSettings
import event.NightOwlReminderTimeUpdateEvent
import org.greenrobot.eventbus.EventBus

/**
 * Row listener of the night-owl reminder time dialog: the picked time (an offset from midnight)
 * is stored and the reminder page is told.
 */
class ReminderTimeItemListener(val kind: Int, val times: List<Long>) : OnItemSelectListener {
    override fun onSelect(index: Int) {
        val time = times[index]
        AppSettings.prefs.edit().putLong("nightOwlReminderTime", time).apply()
        EventBus.getDefault().post(NightOwlReminderTimeUpdateEvent(time))
    }
}
