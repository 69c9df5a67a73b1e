/*
 * Checks how the statistic screens handle limits and time ranges. Activities are started through
 * StatisticScreensTest.start, and widgets are found by walking the view tree for a given type. Pro
 * status comes only from StandInServerRule.becomePro, and ProState.setPro(false) after each test
 * keeps one test's membership from reaching the next. Limits are set through AppSettings
 * preferences before a screen opens, or through a BottomListDialogFragment callback, and then
 * checked on the chart or in Realm.
 */
package com.solviria.offscreen.statistic

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import app.dialog.BottomListDialogFragment
import app.focus.AppRealmHelper
import app.network2.StandInServerRule
import app.pro.ProState
import app.settings.AppSettings
import com.solviria.offscreen.newStatistic.app.AppStatisticActivity
import com.solviria.offscreen.newStatistic.app.AppStatisticItemView
import com.solviria.offscreen.newStatistic.screenTime.ScreenTimeStatisticActivity
import com.solviria.offscreen.pro.ProActivity
import com.solviria.offscreen.share.ShareActivity
import com.solviria.offscreen.statistic.StatisticScreensTest.Companion.start
import com.solviria.offscreen.view.TextSegmentTabLayout
import com.solviria.offscreen.view.chart.DurationChartView
import io.realm.Realm
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.util.concurrent.TimeUnit

/** The statistic screens' limits and their time tabs; Pro comes only from the server's membership. */
@RunWith(RobolectricTestRunner::class)
class StatisticLimitsAndTabsTest {
    @get:Rule
    val stand = StandInServerRule()

    @After
    fun notPro() = ProState.setPro(false)

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * Walks depth-first, parent before children, and collects every view of class c whether shown
     * or not; a pager holding two charts yields both, in layout order.
     */
    private fun <T> views(v: View, c: Class<T>): List<T> = listOfNotNull(v.takeIf { c.isInstance(it) }?.let { c.cast(it) }) +
        if (v is ViewGroup) (0 until v.childCount).flatMap { views(v.getChildAt(it), c) } else emptyList()

    @Test
    fun thePickupsChartDrawsThePickupLimit() {
        // commit writes synchronously, so the pickup limit is stored before the activity is
        // started.
        AppSettings.prefs.edit().putInt("maxPickupTimesSingleDay", 80).commit()
        // Pickups, on the week range it opens on
        val activity = start(StatisticActivity::class.java) { putExtra("type", 1) }
        val chart = views(activity.binding.pager as View, DurationChartView::class.java).first()
        // single() also checks that exactly one limit line is drawn, and its value is the 80
        // pickups stored above.
        assertEquals(80f, chart.axisLeft.limitLines.single().mLimit)
    }

    @Test
    fun thePerAppPageOpensTheAppLimitDialogAndStoresTheLimit() {
        val activity = start(AppStatisticActivity::class.java) { putExtra("pkgName", "com.example.app") }
        val page = views(activity.binding.viewPager, AppStatisticItemView::class.java).first()
        // The limit row's click shows the dialog through the fragment manager, which commits only
        // after the looper idles.
        page.findViewById<View>(res.R.id.app_statistic_item_view_limit)!!.performClick()
        idle()
        val dialog = activity.supportFragmentManager.findFragmentByTag("appLimit") as BottomListDialogFragment
        // Row 0 is no limit, then 0 min, 30 min, 1 h...
        dialog.closeCallback!!.onSelect(3)
        idle()
        Realm.getDefaultInstance().use { realm ->
            assertEquals(TimeUnit.HOURS.toMillis(1), AppRealmHelper.findApp("com.example.app", realm)!!.limit)
        }
    }

    @Test
    fun aProUsersShareIconOnThePerAppPageOpensTheShare() {
        stand.becomePro("13800000003")
        val activity = start(AppStatisticActivity::class.java) { putExtra("pkgName", "com.example.app") }
        val share = views(activity.binding.viewPager, AppStatisticItemView::class.java).first().binding.iconView
        // isShown needs every ancestor to be visible too, so this checks the icon can actually be
        // reached, not just its own flag.
        assertTrue(share.isShown && share.isEnabled)
        share.performClick()
        assertEquals(ShareActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
    }

    @Test
    fun withoutProTheTimeTabsLeadToTheProPageWithProTheySwitch() {
        val activity = start(ScreenTimeStatisticActivity::class.java) {}
        // Child 1 of the segment layout holds the tab views; which index is the day or week tab
        // depends on the type the presenter opened on.
        val tabs = (activity.binding.timeLayout as TextSegmentTabLayout).getChildAt(1) as ViewGroup
        val presenter = activity.getStatisticPresenter()
        val type = presenter.type
        // The day tab (type 0), or the week tab (type 1) when it opens on days
        val tab = if (type == 0) 2 else 3
        tabs.getChildAt(tab).performClick()
        assertEquals(ProActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        // Without Pro the click opens ProActivity and leaves the presenter's type unchanged.
        assertEquals(type, presenter.type)

        stand.becomePro("13800000002")
        tabs.getChildAt(tab).performClick()
        // Worked through: opening on type 0 clicks tab 2 and ends on type 1; any other opening
        // type clicks tab 3 and ends on type 0.
        assertEquals(if (tab == 2) 1 else 0, presenter.type)
    }
}
