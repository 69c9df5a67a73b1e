/*
 * Drives PushHelper.onUpdateDailyDBEvent with a Daily row for today written into the default
 * Realm. It then checks which notifications, read back by id, the shadow NotificationManager
 * holds. Settings such as the gap and the daily limit are written through AppSettings.prefs before
 * the event is sent. The last test calls ReminderTask directly: the foreground app comes from the
 * shadow UsageStatsManager, and the Covers subscriber collects the types of the
 * ShowNotifyPageEvents it posts on the default EventBus.
 */
package app.alarm

import android.app.NotificationManager
import android.app.usage.UsageEvents.Event
import android.app.usage.UsageStatsManager
import android.content.Context
import app.core.ActivityLifecycleListener
import app.event.DailyDbUpdatedEvent
import app.focus2.ShowNotifyPageEvent
import app.log.DateUtils2
import app.settings.AppSettings
import com.solviria.offscreen.data.db.module.App
import com.solviria.offscreen.data.db.module.AppUsageDaily
import com.solviria.offscreen.data.db.module.Daily
import io.realm.Realm
import java.util.Date
import java.util.concurrent.TimeUnit
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertThrows
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The reminders PushHelper posts on each DailyDbUpdatedEvent, and ReminderTask's limit covers. */
@RunWith(RobolectricTestRunner::class)
class PushHelperTest {
    private val m = TimeUnit.MINUTES.toMillis(1)
    private val app by lazy { RuntimeEnvironment.getApplication() }
    private val notifications by lazy { shadowOf(app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager) }
    private val realm by lazy { Realm.getDefaultInstance() }
    /**
     * One PushHelper serves every call within a test, so whatever it keeps between events carries
     * from one call to the next.
     */
    private val helper by lazy { PushHelper(app) }

    /**
     * Records each event's type in arrival order, so an expected list checks both which covers
     * came and their sequence.
     */
    class Covers { val types = mutableListOf<Int>(); @Subscribe fun on(e: ShowNotifyPageEvent) { types += e.type } }

    @Before
    fun leaveTheApp() {
        // Runs before each test, so every test sees the app as left and the night-owl reminder
        // off. commit() writes the pref at once rather than in the background.
        ActivityLifecycleListener.leftApp = true
        AppSettings.prefs.edit().putBoolean("openNightOwlReminder", false).commit()
    }

    /**
     * The fixed id "today" makes a second call replace the row instead of adding one. The date is
     * noon of the current day, and minutes are scaled by m.
     */
    private fun today(minutes: Long, pickups: Int) = realm.executeTransaction {
        it.insertOrUpdate(Daily("today", DateUtils2.noonOf(Date()), minutes * m, pickups))
    }

    @Test
    fun remindersAreShownAtEachGap() {
        today(90, 30)
        helper.onUpdateDailyDBEvent(DailyDbUpdatedEvent())
        assertNotNull(notifications.getNotification(1))
        assertNotNull(notifications.getNotification(5)) // 90 min at a 30 min gap
        assertNotNull(notifications.getNotification(8)) // 30 pickups at a gap of 10
        assertNull(notifications.getNotification(6))
        // The pickup count of today's row, 30, is kept in the prefs after the event.
        assertEquals(30, AppSettings.prefs.getInt("hasLastShowPickupTimes", 0))
    }

    @Test
    fun aNewDaysRemindersStartAgain() {
        today(90, 1)
        helper.onUpdateDailyDBEvent(DailyDbUpdatedEvent())
        (app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).cancelAll()
        // The row is replaced in place with a smaller total. Because the shade was cleared just
        // above, notification 5 can only come from this second event, even though 30 minutes is
        // below the 90 already handled.
        today(30, 1) // the next day, while the service keeps running
        helper.onUpdateDailyDBEvent(DailyDbUpdatedEvent())
        assertNotNull(notifications.getNotification(5))
    }

    @Test
    fun nearLimitNoticeIsShownOnce() {
        // A 100-minute daily limit; 80 minutes used puts today near it without passing it.
        AppSettings.prefs.edit().putLong("maxScreenTimSingleDay", 100 * m).commit()
        today(80, 1)
        helper.onUpdateDailyDBEvent(DailyDbUpdatedEvent())
        assertNotNull(notifications.getNotification(6))
        (app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).cancelAll()
        // The same Daily is sent again after the shade was cleared, and the near-limit notice is
        // not posted a second time.
        helper.onUpdateDailyDBEvent(DailyDbUpdatedEvent())
        assertNull(notifications.getNotification(6))
    }

    @Test
    fun zeroGapThrows() {
        // With a gap of zero, the ArithmeticException reaches the caller of onUpdateDailyDBEvent.
        AppSettings.prefs.edit().putLong("screenTimeNotifyGap", 0L).commit()
        today(90, 1)
        assertThrows(ArithmeticException::class.java) { helper.onUpdateDailyDBEvent(DailyDbUpdatedEvent()) }
    }

    @Test
    fun limitsOfTheForegroundAppAndTheDay() {
        val covers = Covers().also { EventBus.getDefault().register(it) }
        val usm = shadowOf(app.getSystemService(Context.USAGE_STATS_SERVICE) as UsageStatsManager)
        // An ACTIVITY_RESUMED a minute ago with no pause after it makes "game" the foreground app
        // for ReminderTask.
        usm.addEvent("game", System.currentTimeMillis() - m, Event.ACTIVITY_RESUMED)
        realm.executeTransaction {
            // The app's own limit is 30 minutes and it has used 25 today, leaving the 5 the first
            // run reports.
            it.insert(App("Game", "game", limit = 30 * m))
            it.insert(AppUsageDaily("g", DateUtils2.noonOf(Date()), 25 * m, "game"))
        }
        today(60, 1)
        ReminderTask(helper).invoke(realm)
        assertNotNull(notifications.getNotification(4)) // 5 min left
        // At 40 of its 30 minutes, the app is now over its own limit.
        realm.executeTransaction { it.where(AppUsageDaily::class.java).findFirst()!!.millis = 40 * m }
        ReminderTask(helper).invoke(realm)
        today(5 * 60, 1) // over the day's limit: that cover wins, unless paused
        ReminderTask(helper).invoke(realm)
        // A 15-minute pause that starts now; the run that follows posts a different cover than the
        // one just before it.
        AppSettings.prefs.edit().putLong("screenTimePauseMillis", 15 * m).commit()
        AppSettings.screenTimePauseDate = Date()
        ReminderTask(helper).invoke(realm)
        // alwaysAllowed changes the cover once more, though both the app and the day are still
        // over their limits.
        realm.executeTransaction { it.where(App::class.java).findFirst()!!.alwaysAllowed = true }
        ReminderTask(helper).invoke(realm)
        // Five runs yield four covers, and the list fixes their order.
        assertEquals(listOf(9, 8, 9, 10), covers.types)
        // The default EventBus outlives the test, so Covers is unregistered to stop it collecting
        // events later on.
        EventBus.getDefault().unregister(covers)
    }
}
