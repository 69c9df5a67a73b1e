package app.heartbeat

import app.dialog.OnItemSelectListener
import app.settings.AppSettings
import events.Time24HFormatUpdateEvent
import events.WeekStartsUpdateEvent
import org.greenrobot.eventbus.EventBus

/**
 * The row listener of the Settings tab's choice dialogs. Kind 7: time format, row 0 is 24-hour
 * (pref "24HFormat"). Kind 8: first day of the week, row 0 is Sunday (pref "weekStartsSunday").
 * Each saves the choice and posts its update event, which SettingFragment shows.
 */
class CalendarPages(val kind: Int) : OnItemSelectListener {

    override fun onSelect(index: Int) {
        val first = index == 0
        when (kind) {
            7 -> {
                AppSettings.prefs.edit().putBoolean("24HFormat", first).apply()
                EventBus.getDefault().post(Time24HFormatUpdateEvent(first))
            }
            8 -> {
                AppSettings.prefs.edit().putBoolean("weekStartsSunday", first).apply()
                EventBus.getDefault().post(WeekStartsUpdateEvent(first))
            }
        }
    }
}
