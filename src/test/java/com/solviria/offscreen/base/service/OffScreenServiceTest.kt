/*
 * Starts OffScreenService with the offscreen_service action and checks two paths through it. The
 * first path covers the foreground notification, the report alarms aimed at ReportAlarmReceiver,
 * the screen-off broadcast reaching DataManager, and the close broadcast stopping the service. The
 * second path seeds the shadow UsageStatsManager with one resumed/paused pair and an old
 * SessionDraft. It then runs one DataManager update on its handler thread and expects an AppUsage
 * row plus a Daily for the draft's day.
 */
package com.solviria.offscreen.base.service

import android.app.AlarmManager
import android.app.usage.UsageEvents.Event
import android.app.usage.UsageStatsManager
import android.content.Context
import android.content.Intent
import app.data.DataManager
import app.log.DateUtils2
import app.session.SessionDraft
import com.solviria.offscreen.data.db.module.AppUsage
import com.solviria.offscreen.data.db.module.Daily
import com.solviria.offscreen.notification.ReportAlarmReceiver
import io.realm.Realm
import java.util.Date
import java.util.concurrent.TimeUnit
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowUsageStatsManager.UsageStatsBuilder

/** The foreground tracking service, started as MainActivity starts it. */
@RunWith(RobolectricTestRunner::class)
class OffScreenServiceTest {
    private val app by lazy { RuntimeEnvironment.getApplication() }

    /**
     * create() then startCommand(0, 1) runs onCreate and then onStartCommand with flags 0 and
     * start id 1, the order a real start uses.
     */
    private fun start() = Robolectric.buildService(OffScreenService::class.java,
        Intent(app, OffScreenService::class.java).setAction("com.solviria.offscreen.offscreen_service")).create().startCommand(0, 1)

    @Test
    fun runsInForegroundSchedulesReportsAndStopsOnClose() {
        val controller = start()
        val shadow = shadowOf(controller.get())
        // startForeground must have been given notification id 1 on the ongoing channel.
        assertEquals(1, shadow.lastForegroundNotificationId)
        assertEquals("ongoing", shadow.lastForegroundNotification.channelId)
        val alarms = shadowOf(app.getSystemService(Context.ALARM_SERVICE) as AlarmManager).scheduledAlarms
        // savedIntent is the Intent wrapped inside each alarm's PendingIntent.
        val reports = alarms.map { shadowOf(it.operation).savedIntent }
        assertTrue(reports.all { it.component!!.className == ReportAlarmReceiver::class.java.name })
        // Type extras 0 and 1 must both appear and nothing else; duplicates collapse in the set,
        // so this checks the kinds of alarm, not how many there are.
        assertEquals(setOf(0, 1), reports.map { it.getIntExtra("type", -1) }.toSet())
        app.sendBroadcast(Intent(Intent.ACTION_SCREEN_OFF))
        // Broadcast receivers run on the main looper, so it is idled before reading the state they
        // change.
        ShadowLooper.idleMainLooper()
        assertFalse(DataManager.instance.screenOn)
        // setPackage limits the close broadcast to this app's own receivers.
        app.sendBroadcast(Intent("action.CLOSE_SERVICE_ACTION").setPackage(app.packageName))
        ShadowLooper.idleMainLooper()
        assertTrue(shadow.isStoppedBySelf)
        controller.destroy()
    }

    @Test
    fun pulseReadsUsageEventsAndBuildsTheDays() {
        val now = System.currentTimeMillis()
        val usm = shadowOf(app.getSystemService(Context.USAGE_STATS_SERVICE) as UsageStatsManager)
        // Both stats and events are seeded: the stats give package a a window over the last
        // minute, and the events give a 30-second foreground span inside it.
        usm.addUsageStats(UsageStatsManager.INTERVAL_BEST,
            UsageStatsBuilder.newBuilder().setPackageName("a").setFirstTimeStamp(now - 60_000).setLastTimeStamp(now).build())
        usm.addEvent("a", now - 60_000, Event.ACTIVITY_RESUMED)
        usm.addEvent("a", now - 30_000, Event.ACTIVITY_PAUSED)
        // Twenty days back keeps the draft's day apart from today, so the Daily looked up below is
        // not simply today's row.
        val old = Date(now - TimeUnit.DAYS.toMillis(20))
        val realm = Realm.getDefaultInstance()
        realm.executeTransaction { it.insert(SessionDraft("old", "d", old, Date(old.time + 60_000), false)) }
        val controller = start()
        // requestUpdate hands its work to DataManager's handler thread, and idling that thread's
        // looper runs the work before the asserts.
        DataManager.instance.requestUpdate()
        shadowOf(DataManager.instance.handlerThread!!.looper).idle()
        // Exactly one AppUsage row is expected from the single resumed/paused pair.
        assertEquals(1L, realm.where(AppUsage::class.java).count())
        assertNotNull(realm.where(Daily::class.java).equalTo("date", DateUtils2.noonOf(old)).findFirst())
        realm.close()
        controller.destroy()
    }
}
