package com.solviria.offscreen.focus.setting

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import com.solviria.offscreen.focus.focusing.FocusingActivity
import com.solviria.offscreen.focus.focusing.FocusingManager
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import res.R

/** The running focus's settings (its title bar's settings button) show their section and row words. */
@RunWith(RobolectricTestRunner::class)
class FocusSettingWordsTest {
    private val app get() = RuntimeEnvironment.getApplication()

    private fun shown(view: View, into: MutableList<String> = ArrayList()): List<String> {
        if (!view.isShown) return into
        if (view is TextView && view.text.isNotEmpty()) into.add(view.text.toString())
        if (view is ViewGroup) for (i in 0 until view.childCount) shown(view.getChildAt(i), into)
        return into
    }

    @After
    fun tearDown() = FocusingManager.instance.destroy()

    @Test
    fun settingPagesShowTheirWords() {
        val focusing = Robolectric.buildActivity(FocusingActivity::class.java).setup().get()
        focusing.findViewById<View>(R.id.focusing_title_bar_setting)!!.performClick()
        val settings = Robolectric.buildActivity(FocusSettingActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        val pager = settings.findViewById<ViewPager>(R.id.focus_setting_view_pager)!!
        val words = (0..2).flatMap { pager.setCurrentItem(it, false); shadowOf(Looper.getMainLooper()).idle(); shown(pager) }
        for (id in listOf(R.string.timer_countdown, R.string.choose_timer_count_down_minute_unit, R.string.focus_setting_flip_clock,
                R.string.focus_setting_pause, R.string.focus_setting_remind_setting_start_focus, R.string.focus_setting_remind_setting_interrupt_focus_tips)) {
            assertTrue(app.getString(id), app.getString(id) in words)
        }
    }
}
