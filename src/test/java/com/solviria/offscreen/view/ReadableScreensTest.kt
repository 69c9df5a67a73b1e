/*
 * Checks the on-screen geometry of several screens under a fixed 411×891 dp xxhdpi configuration,
 * comparing the screen rectangles of views rather than their properties. screen() turns a view
 * into its rectangle in screen coordinates, click() clicks by id and then idles the main looper,
 * and tagId() reads the default Tag from Realm for the focusing screens and Focus records.
 * Teardown destroys the FocusingManager instance and clears Pro, so focusing state and membership
 * do not carry into the next test. Screens are opened through StatisticScreensTest.start so they
 * get the app theme.
 */
package com.solviria.offscreen.view

import android.app.Activity
import android.graphics.Rect
import android.graphics.drawable.ColorDrawable
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import app.calendar.CalendarDateItemView
import app.data.Clock
import app.network2.StandInServerRule
import app.pro.ProState
import com.solviria.offscreen.calendar.CalendarActivity
import com.solviria.offscreen.data.db.module.Focus
import com.solviria.offscreen.data.db.module.Tag
import com.solviria.offscreen.focus.AddFocusActivity
import com.solviria.offscreen.focus.ShareFocusActivity
import com.solviria.offscreen.focus.focusing.FocusingActivity
import com.solviria.offscreen.focus.focusing.FocusingClockActivity
import com.solviria.offscreen.focus.focusing.FocusingManager
import com.solviria.offscreen.main.MainActivity
import com.solviria.offscreen.setting.NightOwlReminderNotifyActivity
import com.solviria.offscreen.statistic.StatisticScreensTest.Companion.start
import com.solviria.offscreen.view.tab.BottomTabLayout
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
import org.robolectric.annotation.Config
import res.R
import java.util.Date

/** On a phone-sized screen the calendar, the flip clock, the bottom dialogs and the paired buttons can be read. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
class ReadableScreensTest {
    @get:Rule
    val stand = StandInServerRule()

    @After
    fun tearDown() {
        FocusingManager.instance.destroy()
        ProState.setPro(false)
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()
    /**
     * getLocationOnScreen fills in x and y, and the width and height complete the box: a 100×40
     * view at (20, 300) gives Rect(20, 300, 120, 340).
     */
    private fun View.screen() = IntArray(2).also { getLocationOnScreen(it) }.let { Rect(it[0], it[1], it[0] + width, it[1] + height) }
    /**
     * Idles after the click so any dialog or started activity it causes is in place before the
     * caller looks.
     */
    private fun Activity.click(id: Int) = findViewById<View>(id)!!.performClick().also { idle() }
    /**
     * The !! makes a test fail at once if no default tag exists.
     */
    private fun tagId() = Realm.getDefaultInstance().where(Tag::class.java).equalTo("isDefault", true).findFirst()!!.id

    @Test
    fun aCalendarDayShowsItsTimeOnABarOfItsShareBetweenThinDividersUnderItsWeekday() {
        val activity = start(CalendarActivity::class.java) { putExtra("isFocus", false) }
        // A cell counts only if it and all its ancestors are visible, so the recursion still walks
        // hidden branches but keeps none of their cells.
        fun cells(v: View): List<CalendarDateItemView> = listOfNotNull((v as? CalendarDateItemView)?.takeIf { it.isShown }) +
            if (v is ViewGroup) (0 until v.childCount).flatMap { cells(v.getChildAt(it)) } else emptyList()
        val days = cells(activity.window.decorView)
        val grid = days.first().parent as RecyclerView
        // At xxhdpi the density is 3, so a one-dp divider may span up to 4 px, which allows for
        // rounding.
        val oneDpLine = activity.resources.displayMetrics.density.toInt() + 1
        val weekdays = intArrayOf(R.id.activity_calendar_week_day_1, R.id.activity_calendar_week_day_2, R.id.activity_calendar_week_day_3,
            R.id.activity_calendar_week_day_4, R.id.activity_calendar_week_day_5, R.id.activity_calendar_week_day_6,
            R.id.activity_calendar_week_day_7).map { activity.findViewById<View>(it)!!.screen() }
        var bars = 0
        for (day in days) {
            val background = day.findViewById<View>(R.id.calendar_date_item_view_bkg)!!
            val cell = background.screen()
            val bar = day.findViewById<View>(R.id.calendar_date_item_view_progress_bkg)!!
            val date = day.findViewById<View>(R.id.calendar_date_item_view_date)!!.screen()
            // Adapter position modulo 7 picks the weekday column, so position 9 lines up under the
            // third weekday header.
            val name = weekdays[grid.getChildAdapterPosition(day) % 7]
            assertTrue("weekday over its column", name.centerX() in cell.left..cell.right)
            assertTrue(cell.contains(date))
            // Days without time hide their bar; only visible bars get the share and placement
            // checks, and the count below requires at least one.
            if (bar.visibility != View.VISIBLE) continue
            bars++
            val share = (bar.layoutParams as ConstraintLayout.LayoutParams).matchConstraintPercentHeight
            // The bar's height must be its percent-height constraint times the cell background's
            // height, within one pixel of rounding.
            assertEquals(share * background.height, bar.height.toFloat(), 1f)
            // Bars grow upward from the cell's bottom edge.
            assertEquals(cell.bottom, bar.screen().bottom)
            val time = day.findViewById<TextView>(R.id.calendar_date_item_view_progress)!!.screen()
            assertTrue(cell.contains(time))
            assertFalse("the date and the time apart", Rect.intersects(date, time))
        }
        assertTrue(bars > 0)
        // Takes the first neighbouring pair of cells with equal tops, so both are on the same row
        // and the gap between columns can be measured.
        val next = days.zipWithNext().first { (a, b) -> a.screen().top == b.screen().top }
        assertTrue("a thin divider", next.second.screen().left - next.first.screen().right in 0..oneDpLine)
    }

    @Test
    fun theFlipClockShowsHourMinuteAndSecondSideBySideAboveItsTips() {
        // Seconds must be on for the third digit group to be shown; commit writes the setting
        // before the screen is opened.
        Clock.prefs.edit().putBoolean("flipClockShowSeconds", true).commit()
        // Clicking the flip clock only records the Intent for FocusingClockActivity, so the test
        // picks it up from the application shadow and builds that activity itself.
        start(FocusingActivity::class.java) { putExtra("tagId", tagId()) }.click(R.id.focusing_flip_clock)
        val intent = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        val clock = Robolectric.buildActivity(FocusingClockActivity::class.java, intent).setup().get()
        idle()
        val window = clock.window.decorView.screen()
        val (hour, minute, second) = intArrayOf(R.id.focusing_clock_hour, R.id.focusing_clock_minute, R.id.focusing_clock_second)
            .map { clock.findViewById<View>(it)!!.screen() }
        // The hour, minute and second must run strictly left to right without overlap, and the
        // nonzero hour height keeps an empty layout from passing.
        assertTrue(hour.height() > 0 && hour.right <= minute.left && minute.right <= second.left)
        assertTrue(hour.top == minute.top && minute.top == second.top && window.contains(second))
        val tips = clock.findViewById<View>(R.id.focusing_clock_tips)!!.screen()
        // The tips start at or below the digits' bottom and stay inside the window.
        assertTrue(tips.top >= hour.bottom && window.contains(tips))
    }

    @Test
    fun bottomDialogsDrawAnOpaqueBackgroundBehindTheirTitleAndRows() {
        fun assertOpaque(page: FragmentActivity) {
            // single() requires exactly one DialogFragment on the page.
            val dialog = page.supportFragmentManager.fragments.filterIsInstance<DialogFragment>().single()
            // When the dialog is wrapped in BottomDialogContainer, the drawn panel is its first
            // child, so that child's background is the one checked.
            val root = dialog.requireView().let { if (it is app.dialog.BottomDialogContainer) it.getChildAt(0) else it }
            // Alpha 255 is fully opaque, and the dialog's class name serves as the failure
            // message.
            assertEquals(dialog.javaClass.simpleName, 255, (root.background as ColorDrawable).alpha)
        }
        assertOpaque(start(FocusingActivity::class.java) { putExtra("tagId", tagId()) }.apply { click(R.id.focusing_white_noise) })
        // Ends the focusing session from the first screen before the next screen opens.
        FocusingManager.instance.destroy()
        assertOpaque(start(AddFocusActivity::class.java) {}.apply { click(R.id.add_focus_start) })
        // Membership is granted before the night-owl screen's custom option is clicked.
        stand.becomePro("13800000002")
        assertOpaque(start(NightOwlReminderNotifyActivity::class.java) {}.apply { click(R.id.night_owl_reminder_notify_custom) })
    }

    @Test
    fun pairedButtonsWordsKeepAGap() {
        fun assertGap(page: Activity, first: Int, second: Int) {
            val (a, b) = listOf(first, second).map { page.findViewById<TextView>(it)!! }
            // The end of the drawn text is the view's screen left plus its left padding plus the
            // right edge of the first text line, so padded or centred text is measured by its
            // glyphs, not its box.
            val aEnd = a.screen().left + a.totalPaddingLeft + a.layout.getLineRight(0)
            val bStart = b.screen().left + b.totalPaddingLeft + b.layout.getLineLeft(0)
            // The words must be at least 8 dp apart; at density 3 that is 24 px.
            assertTrue(page.resources.getResourceEntryName(first), bStart - aEnd >= 8 * page.resources.displayMetrics.density)
        }
        val main = start(MainActivity::class.java) {}
        // Tab 1 of the bottom tabs shows the page holding the add-focus and start-focus buttons.
        main.findViewById<BottomTabLayout>(R.id.activity_main_tab_layout)!!.getChildAt(1).performClick()
        idle()
        assertGap(main, R.id.fragment_focus_add_focus, R.id.fragment_focus_start_focus)
        // A 25-minute Focus from an hour ago gives the share screen a record to load by the id
        // "f1".
        val start = Date(System.currentTimeMillis() - 3_600_000)
        Realm.getDefaultInstance().executeTransaction {
            it.insertOrUpdate(Focus("f1", "d", tagId(), start, Date(start.time + 1_500_000), 1500.0, 1500.0, "countdown", "strict"))
        }
        assertGap(start(ShareFocusActivity::class.java) { putExtra("focusId", "f1") }, R.id.share_focus_save, R.id.share_focus_share)
    }
}
