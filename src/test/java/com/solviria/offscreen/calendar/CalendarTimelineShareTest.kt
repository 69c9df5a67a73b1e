/*
 * Opens CalendarActivity, TimelineActivity and ShareActivity through the start helper shared with
 * StatisticScreensTest. The calendar must show the example-data subtitle; when a day cell is
 * tapped, it must post one SelectCalendarDateEvent carrying the isFocus extra and then finish. The
 * timeline must show its not-Pro layout. The share screen must show its snapshot and, on share,
 * start a chooser wrapping a PNG stream.
 */
package com.solviria.offscreen.calendar

import android.content.Intent
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.calendar.SelectCalendarDateEvent
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import app.R
import com.solviria.offscreen.data.module.DailyReport
import com.solviria.offscreen.share.ShareActivity
import com.solviria.offscreen.statistic.StatisticScreensTest.Companion.start
import com.solviria.offscreen.timeline.TimelineActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.util.Date

/** Calendar, timeline and share screens as Home opens them; ProState starts not Pro. */
@RunWith(RobolectricTestRunner::class)
class CalendarTimelineShareTest {
    @Test
    fun calendarShowsExampleDataWithoutProAndATappedDayIsPosted() {
        val activity = start(CalendarActivity::class.java) { putExtra("isFocus", false) }
        assertEquals(activity.getString(R.string.example_data_tips), activity.binding.subtitleView.text.toString())
        val events = ArrayList<SelectCalendarDateEvent>()
        // An anonymous object with an @Subscribe method collects the events; it is unregistered
        // right after the click so it does not outlive the test.
        val subscriber = object { @Subscribe fun on(e: SelectCalendarDateEvent) { events.add(e) } }
        EventBus.getDefault().register(subscriber)
        // cells walks the view tree depth-first and keeps every shown, clickable direct child of a
        // RecyclerView, which are the day cells; the first one found is tapped.
        fun cells(v: View): List<View> = listOfNotNull(v.takeIf { it.parent is RecyclerView && it.hasOnClickListeners() && it.isShown }) +
            if (v is ViewGroup) (0 until v.childCount).flatMap { cells(v.getChildAt(it)) } else emptyList()
        cells(activity.binding.pageView as View).first().performClick()
        EventBus.getDefault().unregister(subscriber)
        // single() also fails if the tap posted more than one event.
        assertEquals(false, events.single().isFocus)
        assertTrue(activity.isFinishing)
    }

    @Test
    fun timelineShowsTheNotProLayoutWithoutPro() {
        val activity = start(TimelineActivity::class.java) { putExtra("date", Date()) }
        assertEquals(View.VISIBLE, (activity.binding.notProLayout as View).visibility)
    }

    @Test
    fun shareScreenSavesTheDailyReportAndOpensTheChooser() {
        val report = DailyReport(Date(), 60_000L, 3, 0, 0, 0, 0, 0, 0)
        val activity = start(ShareActivity::class.java) { putExtra("type", 0); putExtra("date", Date()); putExtra("daily", report) }
        assertEquals(View.VISIBLE, activity.binding.snapshotLayout.visibility)
        activity.binding.shareButton.performClick()
        // The share click must start ACTION_CHOOSER, with the actual share intent carried inside
        // it as EXTRA_INTENT.
        val chooser = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        val shared = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals("image/png", shared.type)
        // EXTRA_STREAM must hold a Uri for the image being shared.
        assertNotNull(shared.getParcelableExtra<android.net.Uri>(Intent.EXTRA_STREAM))
    }
}
