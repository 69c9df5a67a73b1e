/*
 * Opens each statistic screen with the extras its callers put in the Intent, and checks that its
 * presenter or pager starts from them. It also checks the pure helpers in StatisticsUtil. The
 * companion start builder is shared with the other statistic, timeline and view tests: it applies
 * the extras, sets the app theme before setup, and idles the main looper so the screen has settled
 * when returned. Pro gating is checked here only without Pro, by expecting ProActivity as the next
 * started activity.
 */
package com.solviria.offscreen.statistic

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import androidx.viewpager2.widget.ViewPager2
import app.dialog.BottomListDialogFragment
import app.statistic2.StatisticsUtil
import com.solviria.offscreen.pro.ProActivity
import app.focus.AppRealmHelper
import com.solviria.offscreen.data.db.module.Daily
import com.solviria.offscreen.newStatistic.app.AppStatisticActivity
import com.solviria.offscreen.newStatistic.app.list.AppStatisticListActivity
import com.solviria.offscreen.newStatistic.screenTime.ScreenTimeStatisticActivity
import com.solviria.offscreen.report.ReportActivity
import io.realm.Realm
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Statistic, screen-time pager, app list, per-app and report screens, started with the extras their callers give. */
@RunWith(RobolectricTestRunner::class)
class StatisticScreensTest {
    companion object {
        /**
         * The Intent is built with the application context and the target class, so the activity
         * receives an explicit Intent naming itself, as when started from the app.
         */
        fun <T : Activity> start(c: Class<T>, extras: Intent.() -> Unit): T {
            val intent = Intent(RuntimeEnvironment.getApplication(), c).apply(extras)
            // The application theme, set before onCreate as the system sets it
            val activity = Robolectric.buildActivity(c, intent).also { it.get().setTheme(res.R.style.AppTheme) }.setup().get()
            // Idles so that work posted during setup has run before the caller inspects the
            // screen.
            shadowOf(Looper.getMainLooper()).idle()
            return activity
        }
    }

    @Test
    fun statisticScreenOpensOnItsType() {
        val activity = start(StatisticActivity::class.java) { putExtra("type", 1) }
        assertEquals(1, activity.getStatisticPresenter().type)
    }

    @Test
    fun screenTimePagerOpensOnTheGivenDayAndOpensTheReport() {
        // The pager must land on exactly the position passed in, even one this close to the top of
        // the Int range.
        val activity = start(ScreenTimeStatisticActivity::class.java) { putExtra("pagePosition", 2147483645) }
        assertEquals(2147483645, (activity.binding.viewPager as ViewPager2).currentItem)
        activity.findViewById<View>(res.R.id.screen_time_title_bar_report)!!.performClick()
        val report = shadowOf(activity).nextStartedActivity
        assertEquals(ReportActivity::class.java.name, report.component!!.className)
        // The report receives the screen-time presenter's type as its timeRange; the -1 default
        // makes a missing extra fail the check.
        assertEquals(activity.getStatisticPresenter().type, report.getIntExtra("timeRange", -1))
    }

    @Test
    fun appStatisticStoresAMissingApp() {
        // The list screen is opened first with an empty pieItemList; the per-app screen for a
        // package not in Realm must then store an App for it.
        start(AppStatisticListActivity::class.java) { putExtra("pieItemList", ArrayList<android.os.Parcelable>()) }
        start(AppStatisticActivity::class.java) { putExtra("pkgName", "com.example.unknown") }
        Realm.getDefaultInstance().use { realm ->
            assertNotNull(AppRealmHelper.findApp("com.example.unknown", realm))
        }
    }

    @Test
    fun reportOpensOnItsTimeRangeAndLocksOtherRangesWithoutPro() {
        val activity = start(ReportActivity::class.java) { putExtra("timeRange", 0) }
        assertEquals(0, activity.getReportPresenter().selectedRange)
        // Gate: in the range picker only daily is open without Pro
        (activity.binding.countBar as View).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val picker = activity.supportFragmentManager.findFragmentByTag("timeRange") as BottomListDialogFragment
        // Calls the picker's item listener directly for row 1; without Pro this opens ProActivity
        // and selectedRange stays 0.
        picker.itemListener!!.onSelect(1)
        assertEquals(ProActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        assertEquals(0, activity.getReportPresenter().selectedRange)
    }

    @Test
    fun mostLeastAndAverageIgnoreZeroDays() {
        val days = arrayListOf(Daily(id = "a", pickupTimes = 0), Daily(id = "b", pickupTimes = 5), Daily(id = "c", pickupTimes = 2))
        // Day a has zero pickups, so it cannot be the least: most is b with 5 and least is c with
        // 2, both checked by identity.
        val (most, least) = StatisticsUtil.findExtremeDailies(1, days)
        assertSame(days[1], most)
        assertSame(days[2], least)
        // With only a zero day there is no extreme at all, so both results are null.
        assertEquals(null to null, StatisticsUtil.findExtremeDailies(1, arrayListOf(days[0])))
        // The sum counts every day, the average only the days with use; a period without use has none.
        assertEquals(7L to 3L, StatisticsUtil.sumAndAverage(1, days))
        assertEquals(0L to null, StatisticsUtil.sumAndAverage(1, arrayListOf(days[0])))
    }
}
