/*
 * Robolectric tests that call ReportAlarmReceiver.onReceive directly with a "type" extra (0 for
 * the daily report, 1 for the weekly report), after storing Daily rows in the default Realm.
 * fire() reroutes the RxJava schedulers for that call and then drains the main looper. resetRx
 * restores the default schedulers after each test. The assertions read notification id 3 and the
 * alarms recorded by the AlarmManager shadow.
 */
package com.solviria.offscreen.notification

import android.app.AlarmManager
import android.app.Notification
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.os.Looper
import app.log.DateUtils2
import app.settings.AppSettings
import com.solviria.offscreen.base.page.HandleIntentActivity
import com.solviria.offscreen.data.db.module.Daily
import io.reactivex.rxjava3.android.plugins.RxAndroidPlugins
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.plugins.RxJavaPlugins
import io.reactivex.rxjava3.schedulers.Schedulers
import io.reactivex.rxjava3.schedulers.TestScheduler
import io.realm.Realm
import java.util.Date
import java.util.concurrent.TimeUnit
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The report alarm as AlarmManager delivers it: a notification for the last day or week, then the next alarm. */
@RunWith(RobolectricTestRunner::class)
class ReportAlarmReceiverTest {
    private val app by lazy { RuntimeEnvironment.getApplication() }
    private val notifications by lazy { shadowOf(app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager) }
    private val alarms by lazy { shadowOf(app.getSystemService(Context.ALARM_SERVICE) as AlarmManager) }

    private fun fire(type: Int) {
        val scheduler = TestScheduler()
        // Computation work waits on this TestScheduler until advanceTimeBy moves its virtual
        // clock. Anything delayed by more than 3 seconds there would not run in the test.
        RxJavaPlugins.setComputationSchedulerHandler { scheduler }
        // Trampoline runs io work inline on the calling thread, so database reads finish inside
        // onReceive.
        RxJavaPlugins.setIoSchedulerHandler { Schedulers.trampoline() }
        // Main-thread work lands on the main looper, which the idle at the end of fire() drains.
        RxAndroidPlugins.setMainThreadSchedulerHandler { AndroidSchedulers.from(Looper.getMainLooper()) }
        ReportAlarmReceiver().onReceive(app, Intent("com.solviria.offscreen.ReportAlarmReceiver").putExtra("type", type))
        scheduler.advanceTimeBy(3, TimeUnit.SECONDS)
        shadowOf(Looper.getMainLooper()).idle()
    }

    @After
    fun resetRx() = RxJavaPlugins.reset().also { RxAndroidPlugins.reset() }

    @Test
    fun dailyReportOpensTheReportOfYesterday() {
        val day = TimeUnit.DAYS.toMillis(1)
        Realm.getDefaultInstance().apply {
            executeTransaction {
                // Yesterday holds 2 h (7_200_000 ms) and the day before holds 1 h. noonOf puts
                // each row in the middle of its day, clear of day boundaries.
                it.insert(Daily("1", DateUtils2.noonOf(Date(System.currentTimeMillis() - day)), 7_200_000L))
                it.insert(Daily("2", DateUtils2.noonOf(Date(System.currentTimeMillis() - 2 * day)), 3_600_000L))
            }
            close()
        }
        fire(0)
        // The notification's content intent opens HandleIntentActivity with destPageId 15 and
        // timeRange 0.
        val open = shadowOf(notifications.getNotification(3).contentIntent).savedIntent
        assertEquals(HandleIntentActivity::class.java.name, open.component!!.className)
        assertEquals(15, open.getIntExtra("destPageId", -1))
        assertEquals(0, open.getIntExtra("timeRange", -1))
        // Handling the alarm leaves exactly one alarm scheduled.
        assertEquals(1, alarms.scheduledAlarms.size)
        (app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).cancelAll()
        // With showDailyReport switched off, the next fire posts no notification, yet the
        // scheduled alarm count still reads 1.
        AppSettings.prefs.edit().putBoolean("showDailyReport", false).commit()
        fire(0)
        assertNull(notifications.getNotification(3))
        assertEquals(1, alarms.scheduledAlarms.size)
    }

    @Test
    fun weeklyReportAveragesActiveDaysAndComparesTotals() {
        val h = TimeUnit.HOURS.toMillis(1)
        // lastWeek is the start of the previous week, and before is the start of the week ahead of
        // it.
        val lastWeek = DateUtils2.startOfWeek(DateUtils2.minusWeeks(Date(), 1)).time
        val before = DateUtils2.startOfWeek(DateUtils2.minusWeeks(Date(), 2)).time
        Realm.getDefaultInstance().apply {
            executeTransaction {
                // Last week has 2 h and 4 h on two days: 6 h in total over two active days, which
                // averages 3 h. The week before has 1 h, so the totals differ by 5 h. The text
                // must contain both 3 h and 5 h.
                it.insert(Daily("1", DateUtils2.noonOf(Date(lastWeek)), 2 * h))
                it.insert(Daily("2", DateUtils2.noonOf(Date(lastWeek + 24 * h)), 4 * h))
                it.insert(Daily("3", DateUtils2.noonOf(Date(before)), h))
            }
            close()
        }
        fire(1)
        val text = notifications.getNotification(3).extras.getCharSequence(Notification.EXTRA_TEXT).toString()
        assertTrue(text, text.contains(DateUtils2.formatDuration(3 * h)) && text.contains(DateUtils2.formatDuration(5 * h)))
        // The next alarm keeps type 1, so weekly reports stay weekly.
        assertEquals(1, shadowOf(alarms.scheduledAlarms[0].operation).savedIntent.getIntExtra("type", -1))
    }
}
