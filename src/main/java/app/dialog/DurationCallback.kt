package app.dialog

import app.data.AppStorage
import app.events.EventCenter
import app.limit.ScreenLimitUpdateEvent
import event.PauseCountEvent
import app.settings.AppSettings
import java.util.concurrent.TimeUnit

class DurationCallback(
    val kind: Int,
    val items: ArrayList<*>,
) : OnItemSelectListener {

    override fun onSelect(index: Int) {
        when (kind) {
            0 -> {
                // Kind 0 stores the chosen number as pauseCount before posting.
                val value = (items[index] as Number).toInt()
                AppStorage.preferences.edit().putInt("pauseCount", value).apply()
                EventCenter.instance().post(PauseCountEvent(value))
            }
            else -> {
                val value =
                    if (index == 0) TimeUnit.HOURS.toMillis(25L) else (items[index - 1] as Number).toLong()
                AppSettings.preferences.edit().putLong("maxScreenTimSingleDay", value).apply()
                EventCenter.instance().post(ScreenLimitUpdateEvent(value))
            }
        }
    }

}
