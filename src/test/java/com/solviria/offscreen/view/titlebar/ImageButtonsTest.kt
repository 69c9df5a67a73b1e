/*
 * Robolectric checks that tappable image controls on many screens lie wholly inside the visible
 * window and carry a drawable. Each test opens activities through the shared start helper, passing
 * the extras each screen reads. It then hands view ids to the assertShown extension, which
 * resolves each id and checks its visibility, its global visible rectangle and its image. The
 * third test shrinks the screen and scrolls the enclosing ScrollView to its end before checking.
 * Pro is switched off after every test, so one test's upgrade cannot change what another sees.
 */
package com.solviria.offscreen.view.titlebar

import android.app.Activity
import android.content.Intent
import android.graphics.Rect
import android.os.Looper
import android.os.Parcelable
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ScrollView
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import app.network2.StandInServerRule
import app.pro.ProState
import binding.RegisterFragmentBinding
import com.solviria.offscreen.data.db.module.Focus
import com.solviria.offscreen.data.db.module.Tag
import com.solviria.offscreen.focus.AddFocusActivity
import com.solviria.offscreen.focus.FocusDetailActivity
import com.solviria.offscreen.focus.chooseEmoji.ChooseEmojiActivity
import com.solviria.offscreen.focus.chooseTimer.ChooseTimerActivity
import com.solviria.offscreen.focus.createtag.CreateTagActivity
import com.solviria.offscreen.focus.focusing.FocusingActivity
import com.solviria.offscreen.focus.focusing.FocusingManager
import com.solviria.offscreen.focus.statistic.AldaTiaActivity
import com.solviria.offscreen.newStatistic.app.AppStatisticActivity
import com.solviria.offscreen.newStatistic.screenTime.ScreenTimeStatisticActivity
import com.solviria.offscreen.notification.cover.NotifyCoverActivity
import com.solviria.offscreen.pro.ProActivity
import com.solviria.offscreen.report.ReportActivity
import com.solviria.offscreen.setting.appOperation.AppOperationActivity
import com.solviria.offscreen.setting.appOperation.limit.EditAppLimitActivity
import com.solviria.offscreen.statistic.StatisticActivity
import com.solviria.offscreen.statistic.StatisticScreensTest.Companion.start
import com.solviria.offscreen.timeline.TimelineActivity
import com.solviria.offscreen.web.WebViewActivity
import io.realm.Realm
import org.junit.After
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import res.R
import tags.DataBindingTags
import tech.solviria.offscreen_android.login.LoginActivity
import java.util.Date

/**
 * On a phone-sized screen, the image buttons that a screen's code gives an action show whole, with an
 * image; on a short screen, the controls below the window's end scroll into view.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
class ImageButtonsTest {
    /**
     * The rule instance; here only its becomePro is used, by the second test, to open the
     * timeline.
     */
    @get:Rule
    val stand = StandInServerRule()

    /**
     * Runs after each test, so the Pro granted in the second test cannot change what later tests
     * see.
     */
    @After
    fun notPro() = ProState.setPro(false)

    /**
     * Resolves each id in this activity's layout and names a failure by the id's resource entry
     * name, for example title_bar_view_left_btn; the !! fails the test at once if a screen lacks
     * the id.
     */
    private fun Activity.assertShown(vararg ids: Int) = ids.forEach { assertShown(findViewById(it)!!, resources.getResourceEntryName(it)) }

    /**
     * Passes only when the view is shown, its visible part equals its full size and it holds a
     * drawable; a 144 px tall button with 100 px inside the window gives seen.height() 100 and
     * fails.
     */
    private fun assertShown(view: View, name: String) {
        val seen = Rect()
        // getGlobalVisibleRect returns false when nothing of the view is visible and otherwise
        // fills seen with the clipped part, so comparing both sides with width and height catches
        // partial clipping.
        assertTrue(name, view.isShown && view.getGlobalVisibleRect(seen) && seen.width() == view.width && seen.height() == view.height)
        // A clickable frame shows the image it holds
        assertNotNull(name, ((view as? ImageView) ?: (view as ViewGroup).getChildAt(0) as ImageView).drawable)
    }

    /** The page's scroll view scrolled to its end */
    private fun Activity.scrollToEnd(id: Int) {
        // Walks up from the given view to its first ScrollView ancestor; a view with no ScrollView
        // above it makes the loop fail instead of ending.
        var parent = findViewById<View>(id)!!.parent
        while (parent !is ScrollView) parent = parent.parent
        // ScrollView clamps scrollTo to its largest allowed offset, so asking for the content
        // child's full height always lands at the bottom, whatever the viewport height.
        parent.scrollTo(0, parent.getChildAt(0).height)
    }

    /**
     * Screens that need no data get an empty extras block; the rest get just enough to open, such
     * as type 0 for AppOperationActivity or a blank page for WebViewActivity.
     */
    @Test
    fun everyScreensImageButtonsShowWhole() {
        // The shared title bar's left and right button ids, used by the first eight screens below.
        val left = R.id.title_bar_view_left_btn
        val right = R.id.title_bar_view_right_btn1
        start(AddFocusActivity::class.java) {}.assertShown(left, right)
        start(CreateTagActivity::class.java) {}.assertShown(left, right)
        start(ChooseEmojiActivity::class.java) {}.assertShown(left, right)
        start(ChooseTimerActivity::class.java) {}.assertShown(left)
        start(AppOperationActivity::class.java) { putExtra("type", 0) }.assertShown(right)
        start(EditAppLimitActivity::class.java) {}.assertShown(left, right)
        start(WebViewActivity::class.java) { putExtra("bundle_load_url", "about:blank") }.assertShown(left)
        start(LoginActivity::class.java) {}.assertShown(left)
        // The previous and next page arrows, spread into the checks of the three statistic screens
        // that follow.
        val pages = intArrayOf(R.id.new_statistic_pre_layout, R.id.new_statistic_next_layout)
        start(AldaTiaActivity::class.java) {
            // Opens with an empty tag list at the activity's own defaultPagePosition.
            putParcelableArrayListExtra("tagList", ArrayList<Parcelable>()); putExtra("pagePosition", AldaTiaActivity.defaultPagePosition)
        }.assertShown(R.id.focus_statistic_title_bar_back, R.id.focus_statistic_title_bar_share, *pages, R.id.focus_statistic_card_top_layout_share)
        // Int.MAX_VALUE - 1 is passed as the page position, and both page arrows must still show
        // whole there.
        start(ScreenTimeStatisticActivity::class.java) { putExtra("pagePosition", Int.MAX_VALUE - 1) }.assertShown(
            R.id.screen_time_statistic_title_bar_back, R.id.screen_time_title_bar_report, R.id.screen_time_title_bar_share,
            *pages, R.id.focus_statistic_card_top_layout_share)
        start(AppStatisticActivity::class.java) { putExtra("pkgName", "com.example.app") }
            .assertShown(R.id.app_statistic_title_bar_back, R.id.app_title_bar_share, *pages)
        start(ReportActivity::class.java) { putExtra("timeRange", 0) }.assertShown(R.id.activity_report_title_bar_back,
            R.id.activity_report_title_share, R.id.activity_report_pre_layout, R.id.activity_report_next_layout)
        start(StatisticActivity::class.java) { putExtra("type", 1) }.assertShown(R.id.activity_statistic_share_layout)
        start(ProActivity::class.java) {}.assertShown(R.id.activity_pro_close)
    }

    /**
     * Seeds one finished record under the default tag, starting an hour ago, so the timeline and
     * detail screens have a row to show.
     */
    @Test
    fun theSessionTimelineDetailBannerAndRegisterControlsShowWhole() {
        // Reads the default tag from the default Realm; the !! assumes the app's setup has already
        // created one.
        val tag = Realm.getDefaultInstance().where(Tag::class.java).equalTo("isDefault", true).findFirst()!!
        // 3_600_000 ms is one hour before now; the record ends 1_500_000 ms, 25 minutes, after it
        // starts.
        val start = Date(System.currentTimeMillis() - 3_600_000)
        Realm.getDefaultInstance().executeTransaction {
            it.insertOrUpdate(Focus("f1", "d", tag.id, start, Date(start.time + 1_500_000), 1500.0, 1500.0, "countdown", "strict"))
        }
        // The session screen is opened with the same default tag and checked on all seven of its
        // controls.
        start(FocusingActivity::class.java) { putExtra("tagId", tag.id) }.assertShown(R.id.focusing_title_bar_cancel,
            R.id.focusing_title_bar_setting, R.id.focusing_flip_clock, R.id.focusing_white_noise, R.id.focusing_white_list,
            R.id.focusing_mode, R.id.focusing_pause)
        // Destroying the manager's singleton right after the checks keeps session state from
        // carrying into the next screens or tests.
        FocusingManager.instance.destroy()
        // The timeline lists a day's records for Pro only
        stand.becomePro("13800000001")
        // Opened on the seeded record's start date, for focus records.
        val timeline = start(TimelineActivity::class.java) { putExtra("date", start); putExtra("isFocus", true) }
        timeline.assertShown(R.id.activity_time_line_close, R.id.activity_time_line_pre, R.id.activity_time_line_next)
        // getChildAt(0) is the first laid-out row; it is null, and the next line throws, if the
        // list shows nothing.
        val row = (timeline.findViewById<RecyclerView>(R.id.activity_time_line_recycler_view)!!).getChildAt(0)
        assertShown(row.findViewById(R.id.time_line_item_view_more)!!, "time_line_item_view_more")
        start(FocusDetailActivity::class.java) { putExtra("focusId", "f1") }.assertShown(R.id.focus_detail_share_layout, R.id.focus_detail_ok_layout)
        start(NotifyCoverActivity::class.java) { putExtra("type", 1); putExtra("isCoverAll", false) }.assertShown(R.id.focus_notify_close)

        // The register form is reached as a user reaches it: the link is found by its visible
        // to_register text, clicked, and the main looper is idled so the navigation runs.
        val login = start(LoginActivity::class.java) {}
        val links = ArrayList<View>()
        login.window.decorView.findViewsWithText(links, login.getString(R.string.to_register), View.FIND_VIEWS_WITH_TEXT)
        // single() fails if no view, or more than one, carries that text.
        links.single().performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val host = login.supportFragmentManager.findFragmentById(R.id.login_nav_host) as NavHostFragment
        // The current fragment's root view carries its RegisterFragmentBinding under
        // DataBindingTags.dataBinding; any other screen makes the cast throw.
        val form = host.childFragmentManager.primaryNavigationFragment!!.requireView().getTag(DataBindingTags.dataBinding) as RegisterFragmentBinding
        // Show while the passwords are hidden, Hide while they are shown
        assertShown(form.mShowPasswordIcon, "show password")
        assertShown(form.eyeIcon, "show repeated password")
        // One click on eyeIcon must switch both fields, so afterwards both hide icons are checked.
        form.eyeIcon.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertShown(form.mClearPasswordIcon, "hide password")
        assertShown(form.mClearPhoneIcon, "hide repeated password")
    }

    /**
     * The small-screen qualifier overrides the class's, leaving the session tools and the
     * app-limit rows below the window's end until scrolled.
     */
    @Test
    @Config(qualifiers = "w320dp-h470dp")
    fun onAShortScreenTheSessionToolsAndTheAppLimitRowsScrollIntoView() {
        val tag = Realm.getDefaultInstance().where(Tag::class.java).equalTo("isDefault", true).findFirst()!!
        val focusing = start(FocusingActivity::class.java) { putExtra("tagId", tag.id) }
        // Scrolls the ScrollView that holds the white-noise button; the other two tools must show
        // whole at that same position.
        focusing.scrollToEnd(R.id.focusing_white_noise)
        focusing.assertShown(R.id.focusing_white_noise, R.id.focusing_white_list, R.id.focusing_mode)
        FocusingManager.instance.destroy()
        val app = start(AppStatisticActivity::class.java) { putExtra("pkgName", "com.example.app") }
        app.scrollToEnd(R.id.app_statistic_item_view_always_allow)
        val seen = Rect()
        // These rows are checked for full height only, not for width or an image.
        for (id in intArrayOf(R.id.app_statistic_item_view_limit, R.id.app_statistic_item_view_always_allow)) {
            val row = app.findViewById<View>(id)!!
            assertTrue(app.resources.getResourceEntryName(id), row.getGlobalVisibleRect(seen) && seen.height() == row.height)
        }
    }
}
