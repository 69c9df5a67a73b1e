/*
 * Seeds the default Realm with pickup rows (SessionDraft) and per-app AppUsage rows around a day
 * three days back. It then calls DataManager.updateDailyRange and reads the Daily and
 * AppUsageDaily rows found by that day's noon. Times are offsets from the start of that day, so
 * negative offsets fall on the evening before. The tests pin the figures the aggregation derives,
 * the stepping of a range into calendar days, and how Focus time and the excludeFocusTime setting
 * change the pickup duration.
 */
package app.data

import app.event.DailyDbUpdatedEvent
import app.log.DateUtils2
import app.session.SessionDraft
import app.settings.AppSettings
import com.solviria.offscreen.data.db.module.AppUsage
import com.solviria.offscreen.data.db.module.AppUsageDaily
import com.solviria.offscreen.data.db.module.Daily
import com.solviria.offscreen.data.db.module.Focus
import io.realm.Realm
import java.util.Date
import java.util.concurrent.TimeUnit
import org.greenrobot.eventbus.EventBus
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The daily aggregation DataManager runs after each read of the usage events. */
@RunWith(RobolectricTestRunner::class)
class DataManagerTest {
    private val h = TimeUnit.HOURS.toMillis(1)
    private val m = TimeUnit.MINUTES.toMillis(1)
    /**
     * Three days back, so both this day and the one after it lie wholly in the past.
     */
    private val day = DateUtils2.startOfDay(Date(System.currentTimeMillis() - TimeUnit.DAYS.toMillis(3))).time
    private val realm by lazy { Realm.getDefaultInstance() }

    private fun at(offset: Long) = Date(day + offset)

    /**
     * The id comes from the start offset, so pickups in one seed get distinct ids.
     */
    private fun pickup(from: Long, to: Long) = SessionDraft("p$from", "d", at(from), at(to), false)

    /**
     * Daily rows are found by noon of their day; offsetDays counts whole days from day.
     */
    private fun daily(offsetDays: Long): Daily? =
        realm.where(Daily::class.java).equalTo("date", DateUtils2.noonOf(at(offsetDays * 24 * h))).findFirst()

    private fun seed(eveningBefore: Long) {
        realm.executeTransaction {
            // Day 0 holds pickups at 7:00 for 30 minutes, 12:00 for 10 and 18:00 for 60. The
            // pickup at 34 h falls on day 1, and the first one falls on the evening before.
            it.insert(listOf(pickup(eveningBefore, eveningBefore + h), pickup(7 * h, 7 * h + 30 * m),
                pickup(12 * h, 12 * h + 10 * m), pickup(18 * h, 19 * h), pickup(34 * h, 34 * h + 5 * m)))
            it.insert(listOf(AppUsage("u1", "a", at(7 * h), at(7 * h + 20 * m), 20 * m),
                AppUsage("u2", "a", at(12 * h), at(12 * h + 10 * m), 10 * m),
                AppUsage("u3", "b", at(18 * h), at(18 * h + 40 * m), 40 * m)))
        }
    }

    @Test
    fun daysAreSteppedNoonToNoonAndRebuilt() {
        EventBus.getDefault().removeAllStickyEvents()
        seed(-2 * h) // 22:00 the evening before
        // From late evening to just past midnight: the two calendar days, each once
        repeat(2) { DataManager.instance.updateDailyRange(at(23 * h + 30 * m), at(24 * h + 30 * m), realm) }
        // Running the range twice still leaves two rows, so a rebuild replaces each day's Daily
        // rather than adding one.
        assertEquals(2L, realm.where(Daily::class.java).count())
        assertNotNull(daily(1))
        val d = daily(0)!!
        // 30 + 10 + 60 = 100 minutes over 3 pickups; checkingEvery is 100 minutes divided by 3,
        // truncated to an Int.
        assertEquals(100 * m, d.pickupDuration)
        assertEquals(3, d.pickupTimes)
        assertEquals((100 * m / 3).toInt(), d.checkingEvery)
        // Matches the gap from 12:10 to 18:00, and maxContinuousUse matches the hour-long pickup
        // at 18:00.
        assertEquals(5 * h + 50 * m, d.bestDetox)
        assertEquals(h, d.maxContinuousUse)
        // Eight hours from 23:00, when the evening pickup ends, to the first pickup at 7:00.
        // lastPickup and firstPickup are those bounds as offsets from midnight.
        assertEquals(8 * h, d.sleepTime)
        assertEquals(-h, d.lastPickup)
        assertEquals(7 * h, d.firstPickup)
        val apps = realm.where(AppUsageDaily::class.java).equalTo("date", DateUtils2.noonOf(at(0))).sort("packageName").findAll()
        // Sorted by packageName: a has 20 + 10 = 30 minutes and b has 40.
        assertEquals(listOf(30 * m, 40 * m), apps.map { it.millis })
        // Sticky events were cleared at the start, so the one found here comes from these updates.
        assertNotNull(EventBus.getDefault().getStickyEvent(DailyDbUpdatedEvent::class.java))
    }

    @Test
    fun sleepIsSoughtFrom20hTheDayBefore() {
        seed(-5 * h + m) // ends at 20:01: inside the window
        DataManager.instance.updateDailyRange(at(0), at(0), realm)
        // Sleep runs from 20:01 to the first pickup at 7:00, which is 11 hours less a minute.
        assertEquals(11 * h - m, daily(0)!!.sleepTime)
        // Only the evening pickup starts before the day, so it alone is removed.
        realm.executeTransaction { it.where(SessionDraft::class.java).lessThan("start", at(0)).findAll().deleteAllFromRealm() }
        realm.executeTransaction { it.insert(pickup(-6 * h, -5 * h - m)) } // ends 19:59: outside
        DataManager.instance.updateDailyRange(at(0), at(0), realm)
        // The only pickup before the day now ends at 19:59, so no sleep is found and the value is
        // zero.
        assertEquals(0L, daily(0)!!.sleepTime)
    }

    @Test
    fun focusTimeIsExcludedUnlessTurnedOff() {
        seed(-2 * h)
        // A 30-minute Focus at 18:00 overlaps the hour-long pickup there; excluding it leaves 100
        // − 30 = 70 minutes.
        realm.executeTransaction { it.insert(Focus("f", "d", "t", at(18 * h), at(18 * h + 30 * m))) }
        DataManager.instance.updateDailyRange(at(0), at(0), realm)
        assertEquals(70 * m, daily(0)!!.pickupDuration)
        // With the setting off, the next rebuild of the same day gives back the full 100 minutes.
        AppSettings.prefs.edit().putBoolean("excludeFocusTime", false).commit()
        DataManager.instance.updateDailyRange(at(0), at(0), realm)
        assertEquals(100 * m, daily(0)!!.pickupDuration)
    }
}
