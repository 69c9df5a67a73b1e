/*
 * Starts MainActivity under Robolectric, past the guide and the terms, and checks the HomeFragment
 * it hosts. The tests cover the texts of today's page, what the title buttons and the value text
 * open, the limit dialog, and how the tiles follow new Daily data. Whether the shadow
 * UsageStatsManager holds any usage stats decides between the permission tip and the limit text.
 * Started activities are read back from the shadow application, and choices in the limit dialog go
 * straight to its closeCallback. startHome sets the prefs and the clock before the activity is
 * built.
 */
package app.home

import android.app.usage.UsageStatsManager
import android.content.Intent
import android.graphics.Rect
import android.widget.ImageView
import app.log.Logger
import app.dialog.BottomListDialogFragment
import app.log.DateUtils2
import org.robolectric.shadows.ShadowUsageStatsManager.UsageStatsBuilder
import android.os.Looper
import android.os.SystemClock
import android.preference.PreferenceManager
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.data.DataManager
import com.solviria.offscreen.calendar.CalendarActivity
import app.calendar.SelectCalendarDateEvent
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import app.R
import app.session.SessionDraft
import app.settings.AppSettings
import com.solviria.offscreen.data.module.DailyReport
import com.solviria.offscreen.guide.GuideActivity
import com.solviria.offscreen.main.MainActivity
import com.solviria.offscreen.newStatistic.screenTime.ScreenTimeStatisticActivity
import com.solviria.offscreen.share.ShareActivity
import io.realm.Realm
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.util.Date
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class HomeFragmentTest {
    private fun startHome(): HomeFragment {
        // Framework code (DateUtils.isToday) reads Robolectric's clock, the app's Date() the real one
        SystemClock.setCurrentTimeMillis(System.currentTimeMillis())
        AppSettings.prefs.edit().putBoolean("hasShowGuide", true).commit()
        // Guide seen and terms agreed, as on a later run
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
            .putBoolean("agree_with_terms_of_service", true).commit()
        // setup() brings the activity to resumed; after the main looper is idled, exactly one
        // HomeFragment must be attached, or single() throws.
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        return activity.supportFragmentManager.fragments.filterIsInstance<HomeFragment>().single()
    }

    /**
     * Each call removes the oldest started intent, so the loops below drain the ones MainActivity
     * started by itself before a click.
     */
    private fun nextStarted(): Intent = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity

    @Test
    fun homeTabShowsTodayWarnsWithoutUsageAccessAndLocksPastDays() {
        val home = startHome()
        // The pager opens on page 99999; one page back, 99998, is yesterday.
        assertEquals(99999, home.getCurrentPage())
        assertEquals(View.GONE, home.binding.headerText.visibility)
        assertEquals(home.getString(R.string.permission_not_ok_tips), home.binding.valueText.text.toString())
        assertEquals(home.getString(R.string.home_screen_statistic), home.binding.labelText.text.toString())
        // Gate: yesterday is locked without Pro
        home.binding.pager.setCurrentItem(99998, false)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(home.getString(R.string.unlock_pro), home.binding.labelText.text.toString())
    }

    @Test
    fun limitTextWithoutUsageAccessOpensTheGuide() {
        val home = startHome()
        // Drains intents started during setup so that nextStarted() returns the one the click
        // starts.
        while (shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null) nextStarted()
        home.binding.valueText.performClick()
        val intent = nextStarted()
        assertEquals(GuideActivity::class.java.name, intent.component!!.className)
        // The guide opens at index 4 rather than at its first page.
        assertEquals(4, intent.getIntExtra("initIndex", -1))
    }

    @Test
    fun limitTextWithUsageAccessStoresTheChosenLimit() {
        val now = System.currentTimeMillis()
        val usage = RuntimeEnvironment.getApplication().getSystemService(UsageStatsManager::class.java)
        // One usage entry for any package in the last minute is enough for the page to show the
        // limit text instead of the permission tip.
        shadowOf(usage).addUsageStats(UsageStatsManager.INTERVAL_BEST,
            UsageStatsBuilder.newBuilder().setPackageName("p").setFirstTimeStamp(now - 60_000).setLastTimeStamp(now).build())
        val home = startHome()
        assertEquals(home.getString(R.string.home_screen_time_limit, DateUtils2.formatDuration(AppSettings.screenTimeLimit())), home.binding.valueText.text.toString())
        home.binding.valueText.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val dialog = home.childFragmentManager.findFragmentByTag("screenLimit") as BottomListDialogFragment
        // The callback is called directly: option 3 stores one hour, and option 0 further down
        // stores NO_LIMIT.
        dialog.closeCallback!!.onSelect(3)
        assertEquals(TimeUnit.HOURS.toMillis(1), AppSettings.screenTimeLimit())
        // Home shows the new limit at once
        assertEquals(home.getString(R.string.home_screen_time_limit, DateUtils2.formatDuration(TimeUnit.HOURS.toMillis(1))), home.binding.valueText.text.toString())
        dialog.closeCallback!!.onSelect(0)
        assertEquals(AppSettings.NO_LIMIT, AppSettings.screenTimeLimit())
    }

    @Test
    fun shareButtonOpensShareWithTodaysReport() {
        val now = System.currentTimeMillis()
        Realm.getDefaultInstance().use { realm ->
            realm.executeTransaction {
                // A 20-minute pickup that ended ten minutes ago, so today has data for the report.
                it.insertOrUpdate(SessionDraft("s1", "d", Date(now - TimeUnit.MINUTES.toMillis(30)), Date(now - TimeUnit.MINUTES.toMillis(10))))
            }
        }
        val home = startHome()
        while (shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null) nextStarted()
        home.binding.thirdTitleButton.performClick()
        val intent = nextStarted()
        assertEquals(ShareActivity::class.java.name, intent.component!!.className)
        assertEquals(0, intent.getIntExtra("type", -1))
        assertNotNull(intent.getParcelableExtra<DailyReport>("daily"))
    }

    @Test
    fun todaysTilesShowOnTheFirstViewAndFollowNewData() {
        // Pickups earlier today, counted into today's Daily as the service's pulse does
        val today = DateUtils2.startOfDay(Date()).time
        // step is a quarter of the time since midnight, so pickups 0 and 2 both end before now.
        // For example, pickup 2 runs from half to five eighths of the day so far.
        val step = (System.currentTimeMillis() - today) / 4
        fun pickup(i: Int) = SessionDraft("p$i", "d", Date(today + i * step), Date(today + i * step + step / 2))
        val realm = Realm.getDefaultInstance()
        realm.executeTransaction { it.insert(pickup(0)) }
        // Rebuilds today's Daily before Home starts, so the first view already counts one pickup.
        DataManager.instance.updateDailyAround(Date(), realm)
        val home = startHome()
        fun pickupTile() = home.binding.eventLayout.getChildAt(0).findViewById<TextView>(R.id.home_event_item_view_msg)!!.text.toString()
        assertEquals("1", pickupTile())
        realm.executeTransaction { it.insert(pickup(2)) }
        // A second rebuild while Home is showing; the tile reads 2 without any call on the
        // fragment.
        DataManager.instance.updateDailyAround(Date(), realm)
        assertEquals("2", pickupTile())
    }

    @Test
    fun aDayPickedInTheCalendarOpensOnHome() {
        val home = startHome()
        home.binding.firstTitleButton.performClick()
        // The calendar is built from the intent the title button started, with the app theme set
        // before setup.
        val calendar = Robolectric.buildActivity(CalendarActivity::class.java, nextStarted())
            .also { it.get().setTheme(res.R.style.AppTheme) }.setup().get()
        // The month's first day cell (the grid may begin with the last days of the month before)
        fun cells(v: View): List<View> = listOfNotNull(v.takeIf { it.parent is RecyclerView && it.hasOnClickListeners() && it.isShown }) +
            if (v is ViewGroup) (0 until v.childCount).flatMap { cells(v.getChildAt(it)) } else emptyList()
        val picked = ArrayList<Date>()
        // The subscriber is registered only around the click, so only the date that click posts is
        // recorded.
        val subscriber = object { @Subscribe fun on(e: SelectCalendarDateEvent) { picked.add(e.date!!) } }
        EventBus.getDefault().register(subscriber)
        cells(calendar.binding.pageView as View).first().performClick()
        EventBus.getDefault().unregister(subscriber)
        shadowOf(Looper.getMainLooper()).idle()
        // Both sides are cut to the start of the day, since the picked date and the Daily's date
        // need not share a time of day.
        assertEquals(DateUtils2.startOfDay(picked.single()), DateUtils2.startOfDay(home.lastDailyData!!.date))
    }

    @Test
    @Config(qualifiers = "w411dp-h891dp-xxhdpi")
    fun titleButtonsShowAndOpenTheirPagesAndTodaysTimeShowsInItsRing() {
        // The ring's size is read once per start, from this screen
        Logger.screenWidth = -1
        try {
            val home = startHome()
            val b = home.binding
            // Passes only when the view is shown, on screen and not cut vertically, meaning its
            // visible rect is as tall as the view; it returns that rect.
            fun seen(v: View?) = Rect().also { assertTrue(v!!.isShown && v.getGlobalVisibleRect(it) && it.height() == v.height) }
            listOf(b.firstTitleButton, b.secondTitleButton, b.thirdTitleButton).forEach {
                seen(it)
                assertNotNull((it as ImageView).drawable)
            }
            // The date text and the title bar's title must not overlap on this screen.
            assertFalse(Rect.intersects(seen(b.titleDateText), seen(home.requireView().findViewById<View>(R.id.title_bar_view_title))))
            seen(b.pager.findViewById<View>(R.id.home_screen_time_item_view_time))
            seen(b.pager.findViewById<View>(R.id.home_screen_time_item_view_tips))
            while (shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null) nextStarted()
            b.firstTitleButton.performClick()
            assertEquals(CalendarActivity::class.java.name, nextStarted().component!!.className)
            b.secondTitleButton.performClick()
            assertEquals(ScreenTimeStatisticActivity::class.java.name, nextStarted().component!!.className)
        } finally {
            // The same reset runs whether the test passes or fails, so the width measured on this
            // screen is not kept for the next test.
            Logger.screenWidth = -1
        }
    }
}
