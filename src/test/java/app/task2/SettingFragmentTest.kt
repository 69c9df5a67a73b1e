/*
 * Hosts SettingFragment in a bare FragmentActivity under Robolectric, and once inside
 * MainActivity's tab bar, then taps its rows and reads back what they did. After each tap the main
 * looper is idled so posted work runs. The test then checks the next started activity's intent,
 * the saved preferences or the row text. Choice rows open bottom list dialogs, found by tag and
 * answered with pickRow or by tapping a laid-out row. Developer rows are checked against Realm
 * rows and a file written to the documents folder.
 */
package app.task2

import android.content.Intent
import android.os.Looper
import android.preference.PreferenceManager
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.Switch
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import app.dialog.BottomListDialogFragment
import app.dialog.pickRow
import app.settings.AppSettings
import com.solviria.offscreen.R
import com.solviria.offscreen.main.MainActivity
import com.solviria.offscreen.setting.ContinuousUseChallengeActivity
import com.solviria.offscreen.setting.NightOwlReminderActivity
import com.solviria.offscreen.setting.PickupTimesChallengeActivity
import com.solviria.offscreen.setting.ScreenTimeChallengeActivity
import com.solviria.offscreen.setting.appOperation.AppOperationActivity
import com.solviria.offscreen.setting.view.TextSettingItemView
import com.solviria.offscreen.view.tab.BottomTabLayout
import com.solviria.offscreen.view.tab.FragmentTabContainer
import settings.SettingItemView
import java.util.Calendar
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import app.log.DateUtils2
import com.solviria.offscreen.data.db.module.Daily
import io.realm.Realm
import java.util.Date
import java.io.File
import java.nio.charset.Charset
import app.core.StorageHelper
import app.session.SessionDraft
import com.yanzhenjie.permission.Permission
import java.util.concurrent.TimeUnit
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The Settings tab (MainActivity's third tab) and the rows it offers. */
@RunWith(RobolectricTestRunner::class)
class SettingFragmentTest {
    private lateinit var activity: FragmentActivity
    private lateinit var fragment: SettingFragment

    @Before
    fun showTab() {
        activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        fragment = SettingFragment()
        // commitNow attaches the fragment and builds its view before any test reads rows.
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
    }

    /**
     * Throws at once if the fragment's view lacks the row.
     */
    private fun row(id: Int): View = fragment.requireView().findViewById(id)!!

    private fun click(id: Int): Intent? {
        row(id).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // nextStartedActivity removes the intent it returns, so each tap is matched to its own
        // launch. It returns null when the tap started nothing.
        return shadowOf(activity).nextStartedActivity
    }

    private fun text(id: Int) = (row(id) as TextSettingItemView).text

    @Test
    fun challengeAndAppRowsOpenTheirScreens() {
        assertEquals(ScreenTimeChallengeActivity::class.java.name, click(R.id.setting_layout_screen_time_challenge)!!.component!!.className)
        assertEquals(PickupTimesChallengeActivity::class.java.name, click(R.id.setting_pickup_time_challenge)!!.component!!.className)
        assertEquals(NightOwlReminderActivity::class.java.name, click(R.id.setting_night_owl_reminder)!!.component!!.className)
        assertEquals(ContinuousUseChallengeActivity::class.java.name, click(R.id.setting_continuous_use_challenge)!!.component!!.className)
        // The three app rows share one screen and differ only in the type extra, 0, 1 or 2. The -1
        // default exposes a missing extra.
        for ((id, type) in listOf(R.id.setting_app_limit to 0, R.id.setting_always_allow to 1, R.id.setting_not_record to 2)) {
            val intent = click(id)!!
            assertEquals(AppOperationActivity::class.java.name, intent.component!!.className)
            assertEquals(type, intent.getIntExtra("type", -1))
        }
    }

    @Test
    fun generalPreferencesAreSavedAndShown() {
        click(R.id.setting_layout_week_start)
        // Row 0 of the weekStarts dialog is expected to select Sunday.
        pickRow(fragment.childFragmentManager, "weekStarts", 0)
        assertTrue(AppSettings.isWeekStartSunday())
        assertEquals(activity.getString(R.string.calendar_week_day_1), text(R.id.setting_layout_week_start))

        click(R.id.setting_pickup_time_format)
        pickRow(fragment.childFragmentManager, "24HFormat", 0)
        assertTrue(AppSettings.prefs.getBoolean("24HFormat", false))
        assertEquals(activity.getString(R.string.setting_time_format_24h), text(R.id.setting_pickup_time_format))

        for ((id, key) in listOf(R.id.setting_daily_insight_report to "showDailyReport", R.id.setting_weekly_insight_report to "showWeeklyReport")) {
            // One tap must leave false stored even though getBoolean defaults to true here, so an
            // unsaved key fails.
            row(id).findViewById<Switch>(R.id.setting_item_view_switch)!!.performClick()
            assertFalse(AppSettings.prefs.getBoolean(key, true))
        }
        AppSettings.prefs.edit().putBoolean("saveLogToLocal", true).apply()
        // The preference is written after the row was drawn, so two taps return the switch to its
        // drawn state, which the assertion expects to store false.
        row(R.id.setting_write_log_to_local).findViewById<Switch>(R.id.setting_item_view_switch)!!.apply { performClick(); performClick() }
        assertFalse(AppSettings.prefs.getBoolean("saveLogToLocal", true))
    }

    @Test
    fun theContinuousUseRowShowsItsStoredState() {
        // commit writes synchronously, and a new fragment replaces the old one so its view is
        // built from the stored off state.
        AppSettings.prefs.edit().putBoolean("openContinuousUseNotify", false).commit()
        fragment = SettingFragment()
        activity.supportFragmentManager.beginTransaction().replace(android.R.id.content, fragment).commitNow()
        assertEquals(activity.getString(R.string.setting_off), text(R.id.setting_continuous_use_challenge))
    }

    @Test
    fun linksOpenTheWebViewAndShareIntents() {
        val privacy = click(R.id.setting_privacy_policy)!!
        assertEquals("com.solviria.offscreen.web.WebViewActivity", privacy.component!!.className)
        assertEquals("https://vendor.example/privacy-policy", privacy.getStringExtra("bundle_load_url"))
        assertEquals("https://vendor.example/user-agreement", click(R.id.setting_terms_of_service)!!.getStringExtra("bundle_load_url"))
        assertEquals(Intent.ACTION_VIEW, click(R.id.setting_fancy_text)!!.action)

        // Share and feedback launch a chooser, and the intent actually shared sits in its
        // EXTRA_INTENT.
        val share = click(R.id.setting_share_to_friends)!!.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals("text/plain", share.type)
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT)!!.endsWith(" https://a.app.qq.com/o/simple.jsp?pkgname=YOUR_PACKAGE_NAME"))
        val mail = click(R.id.setting_feedback)!!.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        // The feedback text must carry the version shown by the version row.
        assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT)!!.contains("App: OffScreen " + (row(R.id.setting_version) as TextView).text))
        assertEquals("mailto:" + activity.getString(R.string.official_email), mail.dataString)
    }

    @Test
    fun developerButtonsCrashAndCopyYesterdayBack() {
        // The crash row throws straight out of performClick, with this message.
        val e = assertThrows(RuntimeException::class.java) { row(R.id.setting_exception_mock).performClick() }
        assertEquals("Firebase Test Crash", e.message)

        // Noon of the day before today, built from the start of today minus one day.
        val yesterday = DateUtils2.noonOf(Date(DateUtils2.startOfDay(Date()).time - TimeUnit.DAYS.toMillis(1)))
        Realm.getDefaultInstance().use { realm ->
            realm.executeTransaction { it.insertOrUpdate(Daily("y", yesterday, 5_000L, 4242)) }
            // Tapping the row must leave 299 rows with the marker value 4242 and exactly one row
            // dated 300 days before yesterday.
            click(R.id.setting_create_one_year_app_usage)
            val copies = realm.where(Daily::class.java).equalTo("pickupTimes", 4242).findAll()
            assertEquals(299, copies.size)
            assertEquals(1, realm.where(Daily::class.java).equalTo("date", Date(yesterday.time - TimeUnit.DAYS.toMillis(300))).count())

            val now = System.currentTimeMillis()
            // The pickup ended a second ago, so the dump has a today entry to print after its
            // heading.
            realm.executeTransaction { it.insertOrUpdate(SessionDraft("p", "device", Date(now - 2000), Date(now - 1000), false)) }
        }
        // The dump writes to the documents folder, so storage permissions are granted first.
        shadowOf(activity.application).grantPermissions(*Permission.STORAGE)
        click(R.id.setting_pick_up_db)
        // The file is read as GBK and must open with the heading line followed by the first
        // pickup's start.
        val log = File(StorageHelper.getDocumentsPath(), "PICKUPDB.txt").readText(Charset.forName("GBK"))
        assertTrue(log, log.startsWith("今天的pickup\nstart:"))
    }

    @Test
    fun weekStartRowOfTheSettingsTabStoresAndShowsTheDayTapped() {
        // Stored with commit before MainActivity is built, so its setup already sees both flags.
        PreferenceManager.getDefaultSharedPreferences(activity).edit()
            .putBoolean("hasShowGuide", true).putBoolean("agree_with_terms_of_service", true).commit()
        val main = Robolectric.buildActivity(MainActivity::class.java).setup()
        shadowOf(Looper.getMainLooper()).idle()
        // Child 2 of the tab bar is the third tab, Settings.
        main.get().findViewById<BottomTabLayout>(R.id.activity_main_tab_layout)!!.getChildAt(2).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val settings = main.get().findViewById<FragmentTabContainer>(R.id.activity_main_container)!!.currentFragment as SettingFragment
        val row = settings.requireView().findViewById<TextSettingItemView>(R.id.setting_layout_week_start)!!
        for ((day, first) in listOf("Sun" to Calendar.SUNDAY, "Mon" to Calendar.MONDAY)) {
            row.performClick()
            shadowOf(Looper.getMainLooper()).idle()
            val list = (settings.childFragmentManager.findFragmentByTag("weekStarts") as BottomListDialogFragment).binding.second
            // Measured and laid out at 4000 px each way so its rows exist as children to search.
            list.measure(View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
            list.layout(0, 0, 4000, 4000)
            (0 until list.childCount).map { list.getChildAt(it) }
                .single { it.findViewById<TextView>(R.id.bottom_list_dialog_select_item_view_title)!!.text == day }.performClick()
            shadowOf(Looper.getMainLooper()).idle()
            // The stored choice must move the start of the current week to that weekday.
            assertEquals(first, Calendar.getInstance().apply { time = DateUtils2.startOfWeek(Date()) }.get(Calendar.DAY_OF_WEEK))
            assertEquals(day, row.text)
        }
        // Drives MainActivity down through pause, stop and destroy before the test ends.
        main.pause().stop().destroy()
    }

    @Test
    fun settingsRowsAndButtonsShowTheirTitles() {
        // Collects every SettingItemView depth-first through nested view groups, in child order.
        fun rows(v: View): List<SettingItemView> =
            if (v is SettingItemView) listOf(v) else if (v is ViewGroup) (0 until v.childCount).flatMap { rows(v.getChildAt(it)) } else emptyList()
        val all = rows(fragment.requireView())
        // The tab holds exactly 21 such rows. Each title must be non-empty, and a failure names
        // the row's resource.
        assertEquals(21, all.size)
        for (r in all) assertTrue(r.resources.getResourceName(r.id), (r.binding.title as TextView).text.isNotEmpty())
        assertEquals("App limits", ((row(R.id.setting_app_limit) as SettingItemView).binding.title as TextView).text)
        // These three developer controls are read as Buttons, whose own text must be non-empty.
        for (id in listOf(R.id.setting_create_one_year_app_usage, R.id.setting_exception_mock, R.id.setting_pick_up_db)) {
            assertTrue((row(id) as Button).text.isNotEmpty())
        }
    }
}
