/*
 * Covers the timeline and report screens for a Pro user. Before each test
 * StandInServerRule.becomePro grants membership through the server, and ProState.setPro(false)
 * resets it afterwards. Each test writes Focus or Daily rows straight into the default Realm and
 * starts a screen with StatisticScreensTest.start. It then drives the screen through clicks, popup
 * rows and dialog buttons, and reads the result back from Realm or from the visible text. The main
 * looper is idled after any click whose effect is posted.
 */
package com.solviria.offscreen.timeline

import android.os.Looper
import android.os.SystemClock
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.log.DateUtils2
import app.network2.StandInServerRule
import app.pro.ProState
import app.timeline.TimelineOperationView
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.WhichButton
import com.afollestad.materialdialogs.actions.getActionButton
import com.solviria.offscreen.data.db.module.Daily
import com.solviria.offscreen.data.db.module.Focus
import com.solviria.offscreen.data.db.module.Tag
import com.solviria.offscreen.report.ReportActivity
import com.solviria.offscreen.statistic.StatisticScreensTest.Companion.start
import io.realm.Realm
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.util.Date

/** The Pro side of the timeline and report screens; Pro comes only from the server's membership. */
@RunWith(RobolectricTestRunner::class)
class ProTimelineReportTest {
    @get:Rule
    val stand = StandInServerRule()

    @Before
    fun becomePro() {
        stand.becomePro("13800000001")
    }

    @After
    fun notPro() = ProState.setPro(false)

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * Skips any child that is not shown, together with its whole subtree, so hidden pages and
     * collapsed sections add no text; the root itself is always included.
     */
    private fun visible(v: View): List<View> = listOf(v) +
        if (v is ViewGroup) (0 until v.childCount).map { v.getChildAt(it) }.filter { it.isShown }.flatMap { visible(it) } else emptyList()

    @Test
    fun aFocusRecordIsDeletedFromTheFocusTimeline() {
        val realm = Realm.getDefaultInstance()
        // Uses whatever tag is found first; if there is none, the Focus gets an empty tag id.
        val tag = realm.where(Tag::class.java).findFirst()
        // The record starts an hour ago and lasts 1,500,000 ms, which is 25 minutes.
        val start = Date(System.currentTimeMillis() - 3_600_000)
        realm.executeTransaction { it.insertOrUpdate(Focus("f1", "d", tag?.id ?: "", start, Date(start.time + 1_500_000), 1500.0, 1500.0, "countdown", "strict")) }
        val activity = start(TimelineActivity::class.java) { putExtra("date", start); putExtra("isFocus", true) }
        val list = activity.binding.recyclerView as RecyclerView
        assertEquals(1, list.adapter!!.itemCount)
        list.measure(0, 0); list.layout(0, 0, 1000, 2000)
        list.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(res.R.id.time_line_item_view_more)!!.performClick()
        // The more button opens a PopupWindow, found through the application shadow, whose content
        // view is the operation menu.
        val menu = shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow.contentView as TimelineOperationView
        val rows = menu.binding.recyclerView as RecyclerView
        rows.measure(0, 0); rows.layout(0, 0, 1000, 2000)
        // Row 1 of the operation menu is the delete action, which is then confirmed with the
        // dialog's positive button.
        rows.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        (ShadowDialog.getLatestDialog() as MaterialDialog).getActionButton(WhichButton.POSITIVE).performClick()
        idle()
        assertNull(Realm.getDefaultInstance().where(Focus::class.java).equalTo("id", "f1").findFirst())
        // With its only record gone, the timeline shows its empty layout.
        assertEquals(View.VISIBLE, (activity.binding.emptyLayout as View).visibility)
    }

    @Test
    fun thePreviousDayArrowShowsTheDayBeforeAndTodayHasNoNextDay() {
        // As on a device, DateUtils.isToday reads the app's real clock
        SystemClock.setCurrentTimeMillis(System.currentTimeMillis())
        // The date is taken after the clock is set, so the test and the activity agree on which
        // day is today.
        val today = Date()
        val activity = start(TimelineActivity::class.java) { putExtra("date", today) }
        val next = activity.findViewById<View>(res.R.id.activity_time_line_next)!!
        // The next-day arrow is disabled on today; after one step back it must become enabled.
        assertFalse(next.isEnabled)
        activity.findViewById<View>(res.R.id.activity_time_line_pre)!!.performClick()
        idle()
        // One day is 86,400,000 ms; the header must show that date in the same format DateUtils2
        // produces.
        val yesterday = Date(today.time - 86_400_000L)
        assertEquals(DateUtils2.formatDate(yesterday, false), activity.findViewById<TextView>(res.R.id.activity_time_line_date)!!.text.toString())
        assertTrue(next.isEnabled)
    }

    @Test
    fun theWeeklyReportShowsTheWeeksTotalAndAverage() {
        // Uses the week before the current one, from its first day; rows go on day 0 and day 2 at
        // noon, so each falls well inside its own day.
        val weekStart = DateUtils2.startOfWeek(DateUtils2.minusWeeks(Date(), 1))
        Realm.getDefaultInstance().executeTransaction { realm ->
            for ((day, minutes) in listOf(0 to 60L, 2 to 30L)) {
                val date = DateUtils2.noonOf(Date(weekStart.time + day * 86_400_000L))
                // Minutes are turned into milliseconds: 60 min gives 3,600,000 ms and 30 min gives
                // 1,800,000 ms.
                realm.insertOrUpdate(Daily(id = "d$day", date = date, pickupDuration = minutes * 60_000))
            }
        }
        val activity = start(ReportActivity::class.java) { putExtra("timeRange", 1) }
        // It opens on the last whole week: 1 h 30 min over the week, 45 min a day over the two days with use
        val texts = visible(activity.getCurrentPageView()).filterIsInstance<TextView>().map { it.text.toString() }
        // 5,400,000 ms is 1 h 30 min and 2,700,000 ms is 45 min; passing texts.toString() as the
        // message lists every visible text when the check fails.
        assertTrue(texts.toString(), texts.containsAll(listOf(DateUtils2.formatDuration(5_400_000, allCaps = true), DateUtils2.formatDuration(2_700_000, allCaps = true))))
    }
}
