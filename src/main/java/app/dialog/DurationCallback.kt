/*
 * Applies a picked row from a duration or count list. The value is stored in AppSettings.prefs and
 * then posted on the default EventBus. kind 0 handles a pause count; any other kind handles the
 * daily screen-time limit.
 */
package app.dialog

import app.settings.AppSettings
import org.greenrobot.eventbus.EventBus
import app.limit.ScreenLimitUpdateEvent
import event.PauseCountEvent
import java.util.concurrent.TimeUnit

class DurationCallback(
    val kind: Int,
    val items: ArrayList<*>,
) : OnItemSelectListener {

    override fun onSelect(index: Int) {
        when (kind) {
            0 -> {
                val value = (items[index] as Number).toInt()
                AppSettings.prefs.edit().putInt("pauseCount", value).apply()
                EventBus.getDefault().post(PauseCountEvent(value))
            }
            else -> {
                val value =
                    if (index == 0) TimeUnit.HOURS.toMillis(25L) else (items[index - 1] as Number).toLong()
                AppSettings.prefs.edit().putLong("maxScreenTimSingleDay", value).apply()
                EventBus.getDefault().post(ScreenLimitUpdateEvent(value))
            }
        }
    }

}
