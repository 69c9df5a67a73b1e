/*
 * Robolectric tests for four settings screens: the screen-time, pickup and continuous-use
 * challenges and the night-owl reminder. start builds and sets up an activity; tap clicks a view
 * and drains the main looper. switch finds the switch inside a setting row, and text reads a
 * TextSettingItemView's text. After a tap opens a picker, pickRow chooses a row by the tag passed
 * to it. The tests then check the value stored in AppSettings and the text shown in the row.
 */
package com.solviria.offscreen.setting

import android.os.Looper
import android.view.View
import android.widget.Switch
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import app.dialog.pickRow
import app.log.DateUtils2
import app.settings.AppSettings
import com.solviria.offscreen.R
import com.solviria.offscreen.pro.ProActivity
import com.solviria.offscreen.setting.view.TextSettingItemView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.util.Date
import java.util.concurrent.TimeUnit.HOURS
import java.util.concurrent.TimeUnit.MINUTES

/** The challenge and reminder screens that the Settings tab's rows open. */
@RunWith(RobolectricTestRunner::class)
class ChallengeActivitiesTest {
    private fun <T : FragmentActivity> start(type: Class<T>): T = Robolectric.buildActivity(type).setup().get()

    private fun FragmentActivity.tap(id: Int) {
        findViewById<View>(id)!!.performClick()
        // Idling after each click lets dialogs and posted updates appear before the next step.
        shadowOf(Looper.getMainLooper()).idle()
    }

    /**
     * Every row's switch shares the id setting_item_view_switch, so the lookup goes through the
     * row first.
     */
    private fun FragmentActivity.switch(id: Int) = findViewById<View>(id)!!.findViewById<Switch>(R.id.setting_item_view_switch)!!

    private fun FragmentActivity.text(id: Int) = findViewById<TextSettingItemView>(id)!!.text

    @Test
    fun screenTimeChallengeSetsLimitGapPauseAndSwitch() {
        val page = start(ScreenTimeChallengeActivity::class.java)
        page.tap(R.id.screen_time_challenge_limit)
        pickRow(page.supportFragmentManager, "limit", 3) // row 0 is "no limit", then 0, 30 min, 1 h
        assertEquals(HOURS.toMillis(1), AppSettings.screenTimeLimit())
        // The row shows the chosen limit formatted as a duration.
        assertEquals(DateUtils2.formatDuration(HOURS.toMillis(1)), page.text(R.id.screen_time_challenge_limit))

        page.tap(R.id.screen_time_challenge_time_1h)
        // The 1 h gap is stored in milliseconds under screenTimeNotifyGap.
        assertEquals(HOURS.toMillis(1), AppSettings.prefs.getLong("screenTimeNotifyGap", 0))

        page.tap(R.id.screen_time_challenge_time_resume_or_pause)
        // Row 1 of the pause picker is 15 minutes.
        pickRow(page.supportFragmentManager, "pauseTimeMillis", 1)
        assertEquals(MINUTES.toMillis(15), AppSettings.screenTimePauseMillis())
        val pauseText = page.findViewById<TextView>(R.id.screen_time_challenge_time_resume_or_pause_text)!!
        assertEquals(page.getString(R.string.app_limit_resume), pauseText.text.toString())
        // While a pause is stored, the button reads "resume". Tapping it clears the pause to -1
        // and the label goes back to "pause".
        page.tap(R.id.screen_time_challenge_time_resume_or_pause)
        assertEquals(-1L, AppSettings.screenTimePauseMillis())
        assertEquals(page.getString(R.string.app_limit_pause), pauseText.text.toString())

        // Turning the switch off stores false and hides the gap rows.
        page.switch(R.id.screen_time_challenge_switch).performClick()
        assertFalse(AppSettings.prefs.getBoolean("openScreenTimeNotify", true))
        assertEquals(View.GONE, page.findViewById<View>(R.id.screen_time_challenge_gap_layout)!!.visibility)
    }

    @Test
    fun pickupTimesChallengeSetsLimitAndGap() {
        val page = start(PickupTimesChallengeActivity::class.java)
        page.tap(R.id.pickup_times_challenge_limit)
        // Row 9 of the pickup picker is 200.
        pickRow(page.supportFragmentManager, "limit", 9)
        assertEquals(200, AppSettings.pickupTimesLimit())
        assertEquals("200", page.text(R.id.pickup_times_challenge_limit))
        page.tap(R.id.pickup_times_challenge_every)
        // The "every" choice stores a gap of 1; the 25 choice then replaces it.
        assertEquals(1, AppSettings.prefs.getInt("pickupTimesGap", 0))
        page.tap(R.id.pickup_times_challenge_25)
        assertEquals(25, AppSettings.prefs.getInt("pickupTimesGap", 0))
    }

    @Test
    fun continuousUseIsShownOffWithoutProAndStoresItsLimit() {
        AppSettings.prefs.edit().putBoolean("openContinuousUseNotify", true).apply()
        val page = start(ContinuousUseChallengeActivity::class.java)
        // The stored flag is true, yet the switch reads unchecked.
        assertFalse(page.switch(R.id.continuous_use_challenge_switch).isChecked)
        page.tap(R.id.continuous_use_challenge_limit)
        // Row 6 of this picker is 120 minutes, stored in milliseconds.
        pickRow(page.supportFragmentManager, "continuousUse", 6)
        assertEquals(MINUTES.toMillis(120), AppSettings.prefs.getLong("continuousUseLimit", 0))
        assertEquals(DateUtils2.formatDuration(MINUTES.toMillis(120)), page.text(R.id.continuous_use_challenge_limit))
    }

    @Test
    fun nightOwlReminderSetsTimeAndEveryPickupAndSendsGapAndCustomTypeToPro() {
        val page = start(NightOwlReminderActivity::class.java)
        page.tap(R.id.night_owl_reminder_limit)
        // Row 0 is 22:00, stored as milliseconds from the start of the day.
        pickRow(page.supportFragmentManager, "reminderTime", 0)
        assertEquals(HOURS.toMillis(22), AppSettings.nightOwlReminderTime)
        // The row shows that time as a clock time for today: the start of today plus 22 h,
        // formatted.
        assertEquals(DateUtils2.formatTime(Date(DateUtils2.startOfDay(Date()).time + HOURS.toMillis(22))), page.text(R.id.night_owl_reminder_limit))
        page.tap(R.id.night_owl_reminder_every_pickup)
        // Every-pickup starts out on; one tap stores false.
        assertFalse(AppSettings.prefs.getBoolean("nightOwlReminderEveryPickup", true))

        // The 1 h gap opens ProActivity instead of storing a value, so the key stays absent.
        page.tap(R.id.night_owl_reminder_time_1h)
        assertEquals(ProActivity::class.java.name, shadowOf(page).nextStartedActivity.component!!.className)
        assertFalse(AppSettings.prefs.contains("nightOwlReminderTimeGap"))

        page.tap(R.id.night_owl_reminder_custom_notify)
        // The notify screen is built from the intent the reminder page started.
        val notify = Robolectric.buildActivity(NightOwlReminderNotifyActivity::class.java, shadowOf(page).nextStartedActivity).setup().get()
        notify.tap(R.id.night_owl_reminder_notify_aggresively)
        // Choosing "aggressively" stores type 1, and the reminder page's row shows that option's
        // title.
        assertEquals(1, AppSettings.prefs.getInt("nightOwlReminderNotifyType", 0))
        assertEquals(page.getString(R.string.night_owl_reminder_notify_aggresively_title), page.text(R.id.night_owl_reminder_custom_notify))
        notify.tap(R.id.night_owl_reminder_notify_custom)
        // Choosing custom opens ProActivity and leaves the stored type at 1.
        assertEquals(ProActivity::class.java.name, shadowOf(notify).nextStartedActivity.component!!.className)
        assertEquals(1, AppSettings.prefs.getInt("nightOwlReminderNotifyType", 0))
    }
}
