package com.solviria.offscreen.calendar

import android.view.View
import app.R
import com.solviria.offscreen.data.module.DailyReport
import com.solviria.offscreen.share.ShareActivity
import com.solviria.offscreen.statistic.StatisticScreensTest.Companion.start
import com.solviria.offscreen.timeline.TimelineActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.util.Date

/** Calendar, timeline and share screens as Home opens them; ProState starts not Pro. */
@RunWith(RobolectricTestRunner::class)
class CalendarTimelineShareTest {
    @Test
    fun calendarShowsExampleDataTitleWithoutPro() {
        val activity = start(CalendarActivity::class.java) { putExtra("isFocus", false) }
        assertEquals(activity.getString(R.string.example_data_tips), activity.binding.subtitleView.text.toString())
    }

    @Test
    fun timelineShowsTheNotProLayoutWithoutPro() {
        val activity = start(TimelineActivity::class.java) { putExtra("date", Date()) }
        assertEquals(View.VISIBLE, (activity.binding.notProLayout as View).visibility)
    }

    @Test
    fun shareScreenOpensOnTheDailyReport() {
        val report = DailyReport(Date(), 60_000L, 3, 0, 0, 0, 0, 0, 0)
        val activity = start(ShareActivity::class.java) { putExtra("type", 0); putExtra("date", Date()); putExtra("daily", report) }
        assertEquals(View.VISIBLE, activity.binding.snapshotLayout.visibility)
    }
}
