package com.solviria.offscreen.report

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.solviria.offscreen.statistic.StatisticScreensTest.Companion.start
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The report screen shows its title, the daily report's labels and its button words. */
@RunWith(RobolectricTestRunner::class)
class ReportScreenWordsTest {
    private fun shownTexts(v: View): List<String> = when {
        !v.isShown -> emptyList()
        v is TextView -> listOf(v.text.toString())
        v is ViewGroup -> (0 until v.childCount).flatMap { shownTexts(v.getChildAt(it)) }
        else -> emptyList()
    }

    @Test
    fun reportShowsItsTitleLabelsAndButtons() {
        val activity = start(ReportActivity::class.java) {}
        val texts = shownTexts(activity.window.decorView)
        for (id in intArrayOf(res.R.string.report_page_title, res.R.string.screen_time, res.R.string.home_event_pickups,
                res.R.string.report_save_btn, res.R.string.share)) {
            assertTrue(activity.getString(id) + " in " + texts, texts.contains(activity.getString(id)))
        }
    }
}
