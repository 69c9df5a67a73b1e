/*
 * Drives FocusingManager.instance, FocusingActivity and the helpers around a running focus under
 * Robolectric, with the stand rule able to grant Pro. A session begins in one of three ways:
 * FocusingActivity is launched with a tagId and a TimerEvent, a FocusingData is passed as JSON, or
 * the manager's setup is followed by startFocus. The running session is kept as JSON under the
 * focusingData pref key, and stopping a short session removes that key. The tests cover the
 * 30-second save threshold, resuming, countdown timeout, pause accounting and limits, pomodoro
 * breaks, prompt prefs, Pro gates on the controls, the white-noise bar animation and strict-mode
 * interruption. The manager is a process-wide singleton, so tearDown destroys it and sets Pro back
 * off after every test.
 */
package com.solviria.offscreen.focus.focusing

import android.content.Intent
import android.os.Looper
import android.os.Vibrator
import android.view.View
import app.core.ActivityLifecycleListener
import app.data.Clock
import app.dialog.BottomListDialogFragment
import app.focus.timer.CountdownTimerFinishEvent
import app.focus2.FocusCoverNotifyView
import app.focus2.ShowNotifyPageEvent
import app.log.JsonUtils
import app.network2.StandInServerRule
import app.permission.ui.FocusLauncherLambda
import app.pro.ProState
import com.afollestad.materialdialogs.MaterialDialog
import com.solviria.offscreen.data.db.module.App
import com.solviria.offscreen.data.db.module.Focus
import com.solviria.offscreen.data.db.module.Tag
import com.solviria.offscreen.data.module.CountdownTimer
import com.solviria.offscreen.data.module.PomodoroTimer
import com.solviria.offscreen.focus.FocusDetailActivity
import com.solviria.offscreen.focus.event.TimerEvent
import com.solviria.offscreen.focus.focusing.FocusingData.Companion.OngoingSession
import com.solviria.offscreen.focus.focusing.FocusingData.Companion.PauseSession
import com.solviria.offscreen.focus.focusing.FocusingData.Companion.PauseState
import com.solviria.offscreen.focus.focusing.FocusingData.Companion.State
import com.solviria.offscreen.focus.setting.FocusSettingActivity
import com.solviria.offscreen.main.MainActivity
import com.solviria.offscreen.pro.ProActivity
import focus.WhiteNoiseType
import io.realm.Realm
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowChoreographer
import res.R
import java.util.Date
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class FocusingTest {
    @get:Rule
    val stand = StandInServerRule()
    private val app get() = RuntimeEnvironment.getApplication()
    private val manager get() = FocusingManager.instance
    private fun realm() = Realm.getDefaultInstance()
    /**
     * The default tag's id, which every session in these tests uses.
     */
    private fun tagId() = realm().where(Tag::class.java).equalTo("isDefault", true).findFirst()!!.id
    private fun next() = shadowOf(app).nextStartedActivity
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()
    private fun focusing(intent: Intent) = Robolectric.buildActivity(FocusingActivity::class.java, intent).setup().get()
    /**
     * Builds a countdown TimerEvent from minutes; for example, countdown(10) is 600_000 ms.
     */
    private fun countdown(minutes: Long) = TimerEvent(null, CountdownTimer(minutes * 60_000), false)
    /**
     * count sets how often a long break comes; the break tests expect break lengths of about
     * 300_000 and 600_000 ms.
     */
    private fun pomodoro(count: Int) = TimerEvent(PomodoroTimer(1_500_000, 300_000, count, 600_000, false), null, false)

    /**
     * Records the type of every ShowNotifyPageEvent posted while it is registered.
     */
    class Pages { val shown = ArrayList<Int>(); @Subscribe fun on(e: ShowNotifyPageEvent) { shown.add(e.type) } }

    @After
    fun tearDown() {
        // Runs even after a failed test, so the next test does not inherit this one's session.
        manager.destroy()
        ProState.setPro(false)
    }

    @Test
    fun aSessionKeepsItsPrefsAndOneUnder30SecondsIsNotSaved() {
        val intent = Intent(app, FocusingActivity::class.java).putExtra("tagId", tagId()).putExtra("timerEvent", countdown(10))
        // Launching the activity must start a session and remember its tag, timer and data in
        // Clock.prefs.
        focusing(intent)
        assertEquals(tagId(), Clock.prefs.getString("lastFocusTagId", null))
        assertEquals(countdown(10), JsonUtils.fromJson(Clock.prefs.getString("lastTimerEvent", ""), com.solviria.offscreen.data.LastFocusTimerEventType().type))
        assertTrue(Clock.prefs.getString("focusingData", "")!!.contains(tagId()))

        // The session has run far less than 30 seconds, so stop(true) must save no Focus, open no
        // detail page and remove focusingData.
        manager.stop(true)
        assertEquals(0L, realm().where(Focus::class.java).count())
        assertNull(next())
        assertFalse(Clock.prefs.contains("focusingData"))
    }

    @Test
    fun aResumedSessionKeepsItsRecordAndIsSavedWithItsDetailOpened() {
        val focus = Focus("f1", "d", tagId(), Date(), Date(), 1500.0, 0.0, "countdown", "normal")
        // The session began 60_000 ms ago, so once resumed and stopped it must record at least
        // that much.
        val data = FocusingData(focus, ongoingSession = OngoingSession(State.FOCUS, System.currentTimeMillis() - 60_000))
        val main = Robolectric.buildActivity(MainActivity::class.java).get()
        FocusLauncherLambda(data, JsonUtils.toJson2(data), main).invoke(MaterialDialog(focusing(Intent().putExtra("tagId", tagId()))))
        // This clears the session that the FocusingActivity used as the dialog's host started, so
        // the session found after the relaunch must come from the launcher's intent.
        manager.destroy()
        val intent = next()
        assertEquals(FocusingActivity::class.java.name, intent.component!!.className)
        focusing(intent)
        // The relaunched activity must carry on with the resumed record f1.
        assertEquals("f1", manager.focusingData!!.focus.id)

        manager.stop(true)
        val saved = realm().where(Focus::class.java).equalTo("id", "f1").findFirst()!!
        assertTrue(saved.progressMillis >= 60_000)
        val detail = next()
        assertEquals(FocusDetailActivity::class.java.name, detail.component!!.className)
        assertEquals("f1", detail.getStringExtra("focusId"))
    }

    @Test
    fun aCountdownTicksToItsEnd() {
        val focus = Focus("f2", "d", tagId(), Date(), Date(), 60.0, 0.0, "countdown", "normal")
        // The session is 57 of its 60 seconds in, so the end falls about 3 seconds after launch.
        val data = FocusingData(focus, ongoingSession = OngoingSession(State.FOCUS, System.currentTimeMillis() - 57_000))
        focusing(Intent(app, FocusingActivity::class.java).putExtra("tagId", tagId()).putExtra("timerEvent", countdown(1))
            .putExtra("focusingDataJson", JsonUtils.toJson2(data)))
        assertFalse(manager.focusingData!!.timeout)
        // The ticker runs on the real clock: the first tick past the minute ends the countdown.
        val until = System.currentTimeMillis() + 10_000
        // Sleeps and idles in 100 ms steps for up to 10 seconds, stopping as soon as timeout is
        // set.
        while (!manager.focusingData!!.timeout && System.currentTimeMillis() < until) { Thread.sleep(100); idle() }

        assertTrue(manager.focusingData!!.timeout)
        // The timeout must also be written into the saved JSON.
        assertTrue(Clock.prefs.getString("focusingData", "")!!.contains("\"timeout\":true"))
    }

    @Test
    fun timeSpentPausedIsNotCountedAsFocus() {
        val now = System.currentTimeMillis()
        // Focus began 1_200_000 ms ago and the pause began 600_000 ms ago, so only 600_000 ms were
        // focused and stop() must count exactly that.
        fun pausedHalfway() = FocusingData(Focus("f3", "d", tagId(), Date(), Date(), 1500.0, 0.0, "countdown", "normal"),
            ongoingSession = OngoingSession(State.FOCUS, now - 1_200_000), pauseSession = PauseSession(PauseState.PAUSE, now - 600_000))
        val stopped = pausedHalfway().apply { stop() }
        assertEquals(600_000L, stopped.focusTimeMillis)
        // Calling pause() on an already paused session and then resume() must leave about the same
        // 600_000 ms, within 5_000 ms for the time the test itself takes.
        val pausedAgain = pausedHalfway().apply { pause(); resume() }
        assertEquals(600_000.0, pausedAgain.focusTimeMillis.toDouble(), 5_000.0)
    }

    @Test
    fun pausesAreLimitedInStrictModeOnly() {
        // The pref is committed before setup so the manager sees strict mode.
        Clock.prefs.edit().putString("focusMode", "strict").commit()
        manager.setup(tagId(), countdown(25), null, realm())
        manager.startFocus()
        // Strict mode allows two pauses, and the third must be refused.
        repeat(2) { assertTrue(manager.pause()); manager.resume(false) }
        assertFalse(manager.pause())
        Clock.prefs.edit().putString("focusMode", "normal").commit()
        // Switching to normal lifts the limit on the same running session.
        assertTrue(manager.pause())
    }

    @Test
    fun theCoverStartsABreakAndEveryNthBreakIsLong() {
        manager.setup(tagId(), pomodoro(2), null, realm())
        manager.startFocus()
        val cover = FocusCoverNotifyView(app)
        cover.setType(0)
        // With type 0 set, the cover's first button must start a short break of about 300_000 ms.
        cover.findViewById<View>(R.id.focus_cover_notify_btn1)!!.performClick()
        assertEquals(State.SHORT_BREAK, manager.focusingData!!.currentState)
        assertTrue(manager.breakTimeLeftMillis in 290_000..300_000)

        // After a skip, the next break is the second one, and with count 2 it is long, about
        // 600_000 ms.
        manager.skipBreak()
        assertEquals(State.FOCUS, manager.focusingData!!.currentState)
        manager.startBreak()
        assertEquals(State.LONG_BREAK, manager.focusingData!!.currentState)
        assertTrue(manager.breakTimeLeftMillis in 590_000..600_000)
    }

    @Test
    fun promptsFollowTheirPrefs() {
        val helper = FocusStateChangeHelper(app)
        // init() runs before the posts so the helper reacts to CountdownTimerFinishEvent.
        helper.init()
        val pages = Pages()
        EventBus.getDefault().register(pages)
        val vibrator = shadowOf(app.getSystemService(Vibrator::class.java))
        try {
            Clock.prefs.edit().putBoolean("finishFocusVibrate", false).commit()
            EventBus.getDefault().post(CountdownTimerFinishEvent())
            // With finishFocusVibrate off, nothing vibrates, yet each finish event must still show
            // one notify page of the same type.
            assertFalse(vibrator.isVibrating)
            Clock.prefs.edit().putBoolean("finishFocusVibrate", true).commit()
            EventBus.getDefault().post(CountdownTimerFinishEvent())
            assertTrue(vibrator.isVibrating)
            assertEquals(listOf(6, 6), pages.shown)
        } finally {
            EventBus.getDefault().unregister(pages)
            helper.destroy()
        }
    }

    @Test
    fun theFocusingControlsOpenTheirPagesAndGateProOnes() {
        val activity = focusing(Intent().putExtra("tagId", tagId()))
        fun click(id: Int) = activity.findViewById<View>(id)!!.performClick().also { idle() }

        // Without Pro, the white-list and pause controls both open ProActivity.
        click(R.id.focusing_white_list)
        assertEquals(ProActivity::class.java.name, next().component!!.className)
        click(R.id.focusing_pause)
        assertEquals(ProActivity::class.java.name, next().component!!.className)

        click(R.id.focusing_white_noise)
        val dialog = activity.supportFragmentManager.fragments.filterIsInstance<BottomListDialogFragment>().single()
        // onSelect is called as a row pick would call it: forest is kept, while campfire is
        // refused, leaves forest in place and opens ProActivity.
        dialog.closeCallback!!.onSelect(WhiteNoiseType.forest.ordinal)
        assertEquals("forest", Clock.whiteNoise)
        dialog.closeCallback!!.onSelect(WhiteNoiseType.campfire.ordinal)
        assertEquals("forest", Clock.whiteNoise)
        assertEquals(ProActivity::class.java.name, next().component!!.className)

        // flipClockShowSeconds is set before the clock page is built, and that page must then show
        // its seconds view.
        Clock.prefs.edit().putBoolean("flipClockShowSeconds", true).commit()
        click(R.id.focusing_flip_clock)
        val clock = Robolectric.buildActivity(FocusingClockActivity::class.java, next()).setup().get()
        assertEquals(View.VISIBLE, clock.findViewById<View>(R.id.focusing_clock_second)!!.visibility)

        click(R.id.focusing_title_bar_setting)
        val setting = next()
        // The settings link passes the session's TimerEvent on, and in the settings page the pause
        // count is Pro-gated as well.
        assertNotNull(setting.getParcelableExtra<TimerEvent>("timerEvent"))
        val settings = Robolectric.buildActivity(FocusSettingActivity::class.java, setting).setup().get()
        settings.findViewById<View>(R.id.focus_setting_pause_count)!!.performClick()
        assertEquals(ProActivity::class.java.name, next().component!!.className)
    }

    @Test
    fun theWhiteNoiseBarsStepOnToTheirThirdScale() {
        // frames come only as the clock is moved on; the first bar steps 1/3, 2/3, 1 every 600 ms
        ShadowChoreographer.setPaused(true)
        try {
            val bar = focusing(Intent().putExtra("tagId", tagId())).findViewById<View>(R.id.white_noise_playing_view_line_0)!!
            // 85 frames of 16 ms make 1,360 ms, past two 600 ms steps, so the highest scaleY seen
            // must exceed 0.9.
            val highest = (1..85).maxOf { shadowOf(Looper.getMainLooper()).idleFor(16, TimeUnit.MILLISECONDS); bar.scaleY }
            assertTrue(highest > 0.9f)
        } finally {
            // Frames are unpaused in finally so later tests still get frame callbacks.
            ShadowChoreographer.setPaused(false)
        }
    }

    @Test
    fun aProUsersPauseButtonPausesTheSessionAndResumeGoesOn() {
        // Pro is granted before the activity opens so the pause button pauses instead of opening
        // ProActivity.
        stand.becomePro("13800000001")
        val activity = focusing(Intent().putExtra("tagId", tagId()))
        activity.findViewById<View>(R.id.focusing_pause)!!.performClick()
        // One second of looper time lets the pause and the layout switch it causes run.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1))
        assertTrue(manager.focusingData!!.isPaused())
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.focusing_pause_layout)!!.visibility)
        activity.findViewById<View>(R.id.focusing_resume)!!.performClick()
        assertFalse(manager.focusingData!!.isPaused())
    }

    @Test
    fun strictModeInterruptsOnlyForAnAppOffTheWhitelist() {
        val usage = shadowOf(app.getSystemService(android.app.usage.UsageStatsManager::class.java))
        // A resumed event for another package one second ago, together with leftApp set, makes the
        // user appear to be on an app that is not whitelisted.
        usage.addEvent("com.other", System.currentTimeMillis() - 1000, android.app.usage.UsageEvents.Event.ACTIVITY_RESUMED)
        ActivityLifecycleListener.leftApp = true
        fun interrupted(mode: String): Boolean {
            Clock.prefs.edit().putString("focusMode", mode).commit()
            manager.setup(tagId(), countdown(25), null, realm())
            manager.startFocus()
            // Each run destroys the manager so the next setup starts a fresh session.
            return manager.focusingData!!.isInterrupted().also { manager.destroy() }
        }
        try {
            assertFalse(interrupted("normal"))
            assertTrue(interrupted("strict"))
            // Marking the package with focusWhiteList must stop strict mode from flagging it.
            realm().executeTransaction { it.insertOrUpdate(App(packageName = "com.other", focusWhiteList = true)) }
            assertFalse(interrupted("strict"))
        } finally {
            // leftApp is static state, reset in finally for the tests that follow.
            ActivityLifecycleListener.leftApp = false
        }
    }
}
