/*
 * Robolectric tests of the covers that the running OffScreenService opens. Each test instance
 * creates its own service; tearDown destroys the focusing manager, resets the leftApp flag and
 * destroys the service. nextCover skips started activities until it finds a NotifyCoverActivity
 * intent or runs out. tickUntil polls on the wall clock, idling the main looper as it goes.
 * focusing starts FocusingActivity with the default tag, a timer event and optional focusing data
 * as JSON. The tests cover a pomodoro reaching its break, a screen-time limit cover and a
 * strict-mode interruption.
 */
package com.solviria.offscreen.notification.cover

import android.app.usage.UsageEvents
import android.app.usage.UsageStatsManager
import android.content.Intent
import android.os.Looper
import android.widget.TextView
import app.core.ActivityLifecycleListener
import app.core.ResourceUtils
import app.data.Clock
import app.event.DailyDbUpdatedEvent
import app.focus.timer.WaitBreakEvent
import app.log.DateUtils2
import app.focus.formatDuration
import app.log.JsonUtils
import app.res2.ResourceIds
import app.res2.StringResources
import app.settings.AppSettings
import com.solviria.offscreen.base.service.OffScreenService
import com.solviria.offscreen.data.db.module.Daily
import com.solviria.offscreen.data.db.module.Focus
import com.solviria.offscreen.data.db.module.Tag
import com.solviria.offscreen.data.module.CountdownTimer
import com.solviria.offscreen.data.module.PomodoroTimer
import com.solviria.offscreen.focus.event.TimerEvent
import com.solviria.offscreen.focus.focusing.FocusingActivity
import com.solviria.offscreen.focus.focusing.FocusingData
import com.solviria.offscreen.focus.focusing.FocusingData.Companion.OngoingSession
import com.solviria.offscreen.focus.focusing.FocusingData.Companion.State
import com.solviria.offscreen.focus.focusing.FocusingManager
import io.realm.Realm
import java.util.Date
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Focus and limit covers, opened by the running service's cover observer. */
@RunWith(RobolectricTestRunner::class)
class CoverStateTest {
    /**
     * These are getters, so each use reads the application and the manager as they are at that
     * moment.
     */
    private val app get() = RuntimeEnvironment.getApplication()
    private val manager get() = FocusingManager.instance
    /**
     * As a property initializer, this creates a fresh service for each test instance.
     */
    private val service = Robolectric.buildService(OffScreenService::class.java).create()
    /**
     * The !! makes the test fail at once if Realm holds no default tag.
     */
    private fun tagId() = Realm.getDefaultInstance().where(Tag::class.java).equalTo("isDefault", true).findFirst()!!.id
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()
    private fun nextCover(): Intent? {
        var next: Intent?
        do next = shadowOf(app).nextStartedActivity while (next != null && next.component?.className != NotifyCoverActivity::class.java.name)
        return next
    }
    /** The session's ticker runs on the real clock. */
    private fun tickUntil(seconds: Int, done: () -> Boolean) {
        val until = System.currentTimeMillis() + seconds * 1000L
        // Polls every 100 ms and stops either when done is true or when the time runs out. Running
        // out is not a failure by itself; the assertion after the call decides.
        while (!done() && System.currentTimeMillis() < until) { Thread.sleep(100); idle() }
    }
    private fun focusing(timer: TimerEvent, data: FocusingData? = null) = Robolectric.buildActivity(FocusingActivity::class.java,
        Intent(app, FocusingActivity::class.java).putExtra("tagId", tagId()).putExtra("timerEvent", timer)
            .putExtra("focusingDataJson", data?.let { JsonUtils.toJson2(it) })).setup()

    /**
     * Collects previousIsBreak from each WaitBreakEvent in the order received.
     */
    class Breaks { val long = ArrayList<Boolean>(); @Subscribe fun on(e: WaitBreakEvent) { long.add(e.previousIsBreak) } }

    @After
    fun tearDown() {
        // The manager is a shared instance, so its session has to be torn down or it carries into
        // the next test.
        manager.destroy()
        ActivityLifecycleListener.leftApp = false
        service.destroy()
    }

    @Test
    fun theFirstPomodoroOfThreeWaitsForAShortBreak() {
        val breaks = Breaks()
        EventBus.getDefault().register(breaks)
        val focus = Focus("f", "d", tagId(), Date(), Date(), 1500.0, 0.0, "pomodoro", "normal")
        // The first pomodoro has run its 25 minutes but for a second.
        focusing(TimerEvent(PomodoroTimer(1_500_000, 300_000, 3, 600_000, false), null, false),
            FocusingData(focus, ongoingSession = OngoingSession(State.FOCUS, System.currentTimeMillis() - 1_499_000)))
        tickUntil(10) { manager.focusingData!!.timeout }
        EventBus.getDefault().unregister(breaks)
        // Exactly one wait-for-break event arrived, with previousIsBreak false.
        assertEquals(listOf(false), breaks.long)

        val cover = Robolectric.buildActivity(NotifyCoverActivity::class.java, nextCover()).setup().get()
        val msg = cover.findViewById<TextView>(ResourceIds.focus_notify_msg)!!.text.toString()
        val shortBreak = DateUtils2.formatDuration(300_000L, false, false, true, 6)
        // Formatting the message with "|" as its first argument and keeping the text after it
        // gives the template's tail, which holds the 5-minute break. The cover message must end
        // with that tail.
        assertTrue(msg, msg.endsWith(ResourceUtils.getFormattedString(StringResources.focus_cover_notify_pomodoro_manual_break_msg, "|", shortBreak).substringAfter("|")))
    }

    @Test
    fun aLimitCoverOpensAloneAndStays() {
        AppSettings.prefs.edit().putBoolean("openNightOwlReminder", false).commit()
        // Five hours today puts the day over the limit.
        Realm.getDefaultInstance().executeTransaction { it.insert(Daily("d", DateUtils2.noonOf(Date()), 5 * 3_600_000L)) }
        // leftApp=true marks the user as outside the app, and the DailyDbUpdatedEvent prompts the
        // service to check again.
        ActivityLifecycleListener.leftApp = true
        EventBus.getDefault().post(DailyDbUpdatedEvent())
        val cover = Robolectric.buildActivity(NotifyCoverActivity::class.java, nextCover()).setup().get()
        idle()
        // Setting up the first cover and idling starts no second cover.
        assertNull(nextCover())
        assertFalse(cover.isFinishing)
    }

    @Test
    fun inStrictModeAnInterruptionOver20SecondsStopsTheSession() {
        Clock.prefs.edit().putString("focusMode", "strict").commit()
        shadowOf(app.getSystemService(UsageStatsManager::class.java))
            .addEvent("com.other", System.currentTimeMillis() - 1000, UsageEvents.Event.ACTIVITY_RESUMED)
        val page = focusing(TimerEvent(null, CountdownTimer(25 * 60_000), false))
        // The user goes to the other app.
        page.pause().stop()
        tickUntil(5) { manager.focusingData!!.isInterrupted() }
        val cover = Robolectric.buildActivity(NotifyCoverActivity::class.java, nextCover()).setup().get()
        assertEquals(ResourceUtils.getString2(StringResources.focus_cover_notify_interrupt_title),
            cover.findViewById<TextView>(ResourceIds.focus_cover_notify_title)!!.text.toString())

        // Waits up to 25 real seconds. Once the interruption passes 20 seconds, the session ends
        // and the manager's focusingData is cleared.
        tickUntil(25) { manager.focusingData == null }
        assertNull(manager.focusingData)
    }
}
