package app.alarm

import app.log.DateUtils2
import app.session.SessionDraft
import app.settings.AppSettings
import io.realm.Realm

import java.util.Calendar
import java.util.Date
import java.util.concurrent.TimeUnit

/**
 * Returns (session count, screen time in ms), counted from the adjusted start of day up to now.
 */
object TodayScreenTimeLoader: () -> Pair<Int, Long> {
    override fun invoke(): Pair<Int, Long> {
        val now = Calendar.getInstance()
        val startTime = startTime(now)
        var usedScreenTime = 0L
        var sessionCount = 0
        var realm: Realm? = null
        try {
            val defaultRealm = Realm.getDefaultInstance()
            realm = defaultRealm
            defaultRealm.where(SessionDraft::class.java).run {
                equalTo("isDeleted", false)
                greaterThanOrEqualTo("end", Date(startTime))
                lessThanOrEqualTo("end", now.time)
                sort("start")
                findAll()
            }.also { sessions ->
                sessionCount = sessions.size
                // Only the part of each session after the start time counts
                usedScreenTime = sessions.sumOf {
                    // With a 00:00 start, a session from 23:30 to 00:45 counts 45 minutes.
                    it.end.time - it.start.time.coerceAtLeast(startTime)
                }
            }
        } finally {
            // Closed in finally so the realm is released even when the query throws.
            if (realm != null && !realm.isClosed) {
                realm.close()
            }
        }
        return sessionCount to usedScreenTime
    }

    /**
     * Start of the counted range for the time [now]: tonight's night-owl reminder time, stored as
     * an offset from midnight of 22 h to 26 h.
     */
    fun startTime(now: Calendar): Long {
        val startTimeAdjust = AppSettings.nightOwlReminderTime
        // An adjust of more than a day steps back one day from today's midnight. For example, 26 h
        // gives 02:00 today, whatever the current hour.
        return if (startTimeAdjust > TimeUnit.DAYS.toMillis(1)) {
            (DateUtils2.startOfDay(now.time)).time + startTimeAdjust - TimeUnit.DAYS.toMillis(
                1
            )
        } else {
            // Before 4 o'clock the previous day is still counted as today
            val today = if (now[Calendar.HOUR_OF_DAY] < 4) {
                DateUtils2.startOfDay(DateUtils2.minusDays(now.time, 1))
            } else {
                DateUtils2.startOfDay(now.time)
            }
            // With an adjust of 4 h, this gives 04:00 yesterday at 03:00, and 04:00 today at
            // 10:00.
            today.time + startTimeAdjust
        }
    }
}
