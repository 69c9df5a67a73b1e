/*
 * Exercises the focus pickers through Robolectric activities, with the stand rule able to make the
 * user Pro and an @After that sets Pro back off. The pause-settings test picks rows in the dialogs
 * of FocusGeneralSettingFragment and reads the results from Clock's prefs. The date test opens the
 * AddFocusActivity wheel twice, first accepting the shown day and then moving one row up, and
 * checks the saved Focus start. A MaterialDatePicker is confirmed through ViewClickListener, and
 * the tag filter of AldaTiaActivity is narrowed by a row pick. ChooseTimerActivity must send a
 * non-Pro user to ProActivity for the pomodoro and add-time timers.
 */
package com.solviria.offscreen.focus

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import aldatia.ui.AldaTiaPresenter
import app.common.AppUtils
import app.data.Clock
import app.dialog.DatePickerDialogFragment
import app.dialog.pickRow
import app.focus.AppRealmHelper
import app.listeners.ViewClickListener
import app.focus.settings.FocusGeneralSettingFragment
import app.network2.StandInServerRule
import app.pro.ProState
import com.google.android.material.datepicker.MaterialDatePicker
import com.solviria.offscreen.data.db.module.Focus
import com.solviria.offscreen.data.module.CountdownTimer
import com.solviria.offscreen.focus.chooseTimer.ChooseTimerActivity
import com.solviria.offscreen.focus.event.TimerEvent
import com.solviria.offscreen.focus.setting.FocusSettingActivity
import com.solviria.offscreen.focus.statistic.AldaTiaActivity
import com.solviria.offscreen.pro.ProActivity
import io.realm.Realm
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import res.R

/** The focus pickers: pause settings, the date wheel, the statistics' tag filter, the timer choice. */
@RunWith(RobolectricTestRunner::class)
class FocusChoicesTest {
    /**
     * The rule's becomePro switches the user to Pro for the tests that need it.
     */
    @get:Rule
    val stand = StandInServerRule()

    /**
     * Runs after every test so a Pro state granted by becomePro does not carry into the next test.
     */
    @After
    fun notPro() = ProState.setPro(false)

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()
    private fun next() = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
    private fun <T : Activity> start(type: Class<T>, intent: Intent = Intent()) = Robolectric.buildActivity(type, intent).setup().get()
    /**
     * Idles the main looper after the click so the dialogs and posted callbacks it starts exist
     * before the next step.
     */
    private fun Activity.click(id: Int) = findViewById<View>(id)!!.performClick().also { idle() }

    @Test
    fun thePauseCountAndLengthAreStoredUnderTheirOwnKeys() {
        stand.becomePro("13800000002")
        val settings = start(FocusSettingActivity::class.java, Intent().putExtra("timerEvent", TimerEvent(null, CountdownTimer(1_500_000), false)))
        // The general settings fragment owns the picker dialogs, so rows are picked through its
        // child fragment manager.
        val general = settings.supportFragmentManager.fragments.filterIsInstance<FocusGeneralSettingFragment>().single()
        settings.click(R.id.focus_setting_pause_count)
        // Row 3 of the count picker must store 3 under pauseCount.
        pickRow(general.childFragmentManager, FocusGeneralSettingFragment.TAG, 3)
        settings.click(R.id.focus_setting_pause_duration)
        // Row 1 of the duration picker must store 60_000 ms more than MIN_PAUSE_DURATION.
        pickRow(general.childFragmentManager, FocusGeneralSettingFragment.TAG, 1)
        assertEquals(3, Clock.prefs.getInt("pauseCount", 2))
        assertEquals(Clock.MIN_PAUSE_DURATION + 60_000, Clock.pauseDuration)
        // Neither pause value may be written under maxScreenTimSingleDay.
        assertFalse(Clock.prefs.contains("maxScreenTimSingleDay"))
    }

    @Test
    fun theDateAcceptedOrPickedInTheWheelIsSaved() {
        val page = start(AddFocusActivity::class.java)
        // Starts are compared as formatted display text rather than as raw millis.
        val shown = AppUtils.formatDisplayDate(page.focusTime.startMillis())
        // Each call taps the start field and fetches the wheel dialog by its tag, so every step
        // works on a freshly opened dialog.
        fun wheel(): DatePickerDialogFragment {
            page.click(R.id.add_focus_start)
            return page.supportFragmentManager.findFragmentByTag("AddFocusActivity_Start_Time") as DatePickerDialogFragment
        }
        (wheel().binding.ok as View).performClick()
        idle()
        // The accepted start is the base for the one-day shift checked next.
        val accepted = page.focusTime.startMillis()
        assertEquals(shown, AppUtils.formatDisplayDate(accepted))

        // one row up is the day before, and that is the start saved
        val picker = wheel()
        (picker.binding.dayPicker as RecyclerView).scrollBy(0, -DatePickerDialogFragment.ITEM_HEIGHT)
        (picker.binding.ok as View).performClick()
        idle()
        assertEquals(AppUtils.formatDisplayDate(accepted - 86_400_000), AppUtils.formatDisplayDate(page.focusTime.startMillis()))
        // The title bar's right button saves the record, and the stored Focus must carry the
        // picked start.
        page.click(R.id.title_bar_view_right_btn1)
        val saved = Realm.getDefaultInstance().where(Focus::class.java).findFirst()!!
        assertEquals(AppUtils.formatDisplayDate(accepted - 86_400_000), AppUtils.formatDisplayDate(saved.start.time))
    }

    @Test
    fun aMaterialDatePickersConfirmHandsOnItsSelection() {
        val page = start(AddFocusActivity::class.java)
        // setSelection(86_400_000L) preselects a value that confirming must hand unchanged to the
        // positive-button listener.
        val picker = MaterialDatePicker.Builder.datePicker().setSelection(86_400_000L).build()
        var picked: Long? = null
        picker.addOnPositiveButtonClickListener { picked = it }
        picker.show(page.supportFragmentManager, "picker")
        idle()
        // ViewClickListener wraps the picker; clicking it with any view must act as the confirm
        // button, so the listener gets the selection and the picker is dismissed.
        ViewClickListener(picker, 7).onClick(View(page))
        idle()
        assertEquals(86_400_000L, picked)
        assertFalse(picker.isAdded)
    }

    @Test
    fun theTagFilterNarrowsTheStatisticsToTheChosenTags() {
        stand.becomePro("13800000002")
        // copyFromRealm gives unmanaged copies of the tags to pass in the Intent as parcelables.
        val all = Realm.getDefaultInstance().let { AppRealmHelper.queryTags(it, true, false).map(it::copyFromRealm) }
        val intent = Intent().putParcelableArrayListExtra("tagList", ArrayList(all)).putExtra("pagePosition", AldaTiaActivity.defaultPagePosition)
        val page = start(AldaTiaActivity::class.java, intent)
        page.click(R.id.focus_statistic_title_bar_select_tag_view)
        // Picking row 0 in the tag dialog must leave the presenter with every tag after the first,
        // in the same order.
        pickRow(page.supportFragmentManager, "AldaTiaActivity", 0)
        assertEquals(all.drop(1).map { it.id }, (page.getStatisticPresenter() as AldaTiaPresenter).tags.map { it.id })
    }

    @Test
    fun withoutProOnlyTheCountdownTimerCanBeChosen() {
        val page = start(ChooseTimerActivity::class.java)
        // Without Pro, both the pomodoro tap and the add-time tap open ProActivity, and the
        // countdown choice stays selected.
        page.click(R.id.choose_timer_pomodoro)
        assertEquals(ProActivity::class.java.name, next().component!!.className)
        page.click(R.id.choose_timer_addtime)
        assertEquals(ProActivity::class.java.name, next().component!!.className)
        assertTrue(page.findViewById<View>(R.id.choose_timer_count_down)!!.isSelected)
        assertFalse(page.findViewById<View>(R.id.choose_timer_pomodoro)!!.isSelected)
    }
}
