package app.nightowl

import app.alarm.TodayScreenTimeLoader
import app.log.DateUtils2
import app.settings.AppSettings
import java.util.Calendar
import java.util.Date
import java.util.concurrent.TimeUnit

/**
 * Night-owl reminder checks of PushHelper.
 */
object NightOwlUtils {

    /**
     * True while night-owl mode is on and now lies between tonight's reminder time and the 04:00
     * that follows it.
     */
    fun isEnabled(): Boolean {
        if (!AppSettings.prefs.getBoolean("openNightOwlReminder", true)) {
            return false
        }
        val now = Calendar.getInstance()
        val start = TodayScreenTimeLoader.startTime(now)
        var end = DateUtils2.startOfDay(Date(start)).time + TimeUnit.HOURS.toMillis(4L)
        if (end <= start) {
            end += TimeUnit.DAYS.toMillis(1L)
        }
        return now.timeInMillis in start until end
    }

    /**
     * Counts tonight's pickups and screen time and hands them to the task, on the calling thread.
     */
    fun execute(task: (Pair<Int, Long>) -> Unit) {
        task(TodayScreenTimeLoader())
    }
}
