package com.solviria.offscreen.view.titlebar

import android.app.Activity
import android.content.Intent
import android.graphics.Rect
import android.os.Parcelable
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.solviria.offscreen.focus.AddFocusActivity
import com.solviria.offscreen.focus.chooseEmoji.ChooseEmojiActivity
import com.solviria.offscreen.focus.chooseTimer.ChooseTimerActivity
import com.solviria.offscreen.focus.createtag.CreateTagActivity
import com.solviria.offscreen.focus.statistic.AldaTiaActivity
import com.solviria.offscreen.newStatistic.app.AppStatisticActivity
import com.solviria.offscreen.newStatistic.screenTime.ScreenTimeStatisticActivity
import com.solviria.offscreen.pro.ProActivity
import com.solviria.offscreen.report.ReportActivity
import com.solviria.offscreen.setting.appOperation.AppOperationActivity
import com.solviria.offscreen.setting.appOperation.limit.EditAppLimitActivity
import com.solviria.offscreen.statistic.StatisticActivity
import com.solviria.offscreen.statistic.StatisticScreensTest.Companion.start
import com.solviria.offscreen.web.WebViewActivity
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import res.R
import tech.solviria.offscreen_android.login.LoginActivity

/** On a phone-sized screen, the image buttons that a screen's code gives an action show whole, with an image. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
class ImageButtonsTest {
    private fun Activity.assertShown(vararg ids: Int) = ids.forEach { id ->
        val view = findViewById<View>(id)!!
        val name = resources.getResourceEntryName(id)
        val seen = Rect()
        assertTrue(name, view.isShown && view.getGlobalVisibleRect(seen) && seen.width() == view.width && seen.height() == view.height)
        // A clickable frame shows the image it holds
        assertNotNull(name, ((view as? ImageView) ?: (view as ViewGroup).getChildAt(0) as ImageView).drawable)
    }

    @Test
    fun everyScreensImageButtonsShowWhole() {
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
        val pages = intArrayOf(R.id.new_statistic_pre_layout, R.id.new_statistic_next_layout)
        start(AldaTiaActivity::class.java) {
            putParcelableArrayListExtra("tagList", ArrayList<Parcelable>()); putExtra("pagePosition", AldaTiaActivity.defaultPagePosition)
        }.assertShown(R.id.focus_statistic_title_bar_back, R.id.focus_statistic_title_bar_share, *pages, R.id.focus_statistic_card_top_layout_share)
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
}
