/*
 * Builds the focus settings screen. It inflates a layout, binds its tab layout, title bar and view
 * pager by hand, and stops with an exception that names the first view it could not find. It
 * stretches the title bar to cover the status bar and fills the pager from a TimerEvent passed in
 * the intent. When the screen closes, the timer event of a ChooseTimerFragment, if one is present,
 * is posted on the default EventBus as a FocusingTimerUpdateEvent.
 */
package com.solviria.offscreen.focus.setting

import android.os.Bundle
import android.widget.LinearLayout
import androidx.viewbinding.ViewBindings
import androidx.viewpager.widget.ViewPager
import binding.GuideBinding
import app.core.ResourceUtils
import org.greenrobot.eventbus.EventBus
import app.focus.settings.FocusSettingPagerAdapter
import app.focus.timer.FocusingTimerUpdateEvent
import config.PageConfig
import app.res2.ColorRes
import app.res2.DimenIds
import app.res2.LayoutRes
import app.res2.ResourceIds
import app.res2.StringResources
import com.flyco.tablayout.SlidingTabLayout
import com.solviria.offscreen.base.page.PageId
import com.solviria.offscreen.base.page.ui.BaseActivity
import com.solviria.offscreen.focus.chooseTimer.ChooseTimerFragment
import com.solviria.offscreen.focus.event.TimerEvent
import com.solviria.offscreen.view.titlebar.TitleBarView
import app.log.Logger

class FocusSettingActivity : BaseActivity() {

    lateinit var binding: GuideBinding

    override fun createPageConfig(): PageConfig {
        return PageConfig().apply {
            backgroundColor = ColorRes.backgroundColorWindow
            animType = 1
            backgroundColor = ColorRes.accent_color_page_bkg
        }
    }

    override fun createPageId(): PageId {
        return PageId(28)
    }

    override fun onCreateInternal(savedInstanceState: Bundle?) {
        val view = layoutInflater.inflate(LayoutRes.activity_focus_setting, null, false)
        // missingId always holds the id being looked up at that moment, so the exception at the
        // end names whichever view was missing first; each successful lookup moves it on to the
        // next id.
        var missingId = ResourceIds.focus_setting_tab_layout
        val tabLayout = ViewBindings.findChildViewById<SlidingTabLayout>(view, missingId)
        if (tabLayout != null) {
            missingId = ResourceIds.focus_setting_title_bar
            val titleBarView = ViewBindings.findChildViewById<TitleBarView>(view, missingId)
            if (titleBarView != null) {
                missingId = ResourceIds.focus_setting_view_pager
                val viewPager = ViewBindings.findChildViewById<ViewPager>(view, missingId)
                if (viewPager != null) {
                    // The cast requires the layout's root to be a LinearLayout, otherwise a
                    // ClassCastException is thrown here.
                    val root = view as LinearLayout
                    // binding is assigned only on this path, so reading it before onCreateInternal
                    // gets this far throws for an uninitialized lateinit property.
                    binding = GuideBinding(21, root, tabLayout, titleBarView, viewPager)
                    setContentView(root)

                    (binding.titleBar as TitleBarView).setTitle(StringResources.focus_setting_page_title)

                    // stretch the title bar so it also covers the status bar
                    val titleBar = binding.titleBar as TitleBarView
                    val layoutParams = titleBar.layoutParams
                    val titleBarHeight = ResourceUtils.getDimensionPixelSize2(DimenIds.title_bar_view_height)
                    // The new height is the status bar height plus the usual title bar height, for
                    // example 24 px + 48 px = 72 px.
                    layoutParams.height = Logger.statusBarHeight() + titleBarHeight
                    titleBar.layoutParams = layoutParams

                    // The value is null when the intent has no "timerEvent" extra.
                    val timerEvent = intent.getParcelableExtra<TimerEvent>("timerEvent")
                    // Without a "timerEvent" extra the pager gets no adapter, and the tab layout,
                    // which takes only a pager with an adapter, is not attached to it.
                    if (timerEvent != null) {
                        (binding.viewPager as ViewPager).adapter = FocusSettingPagerAdapter(timerEvent, supportFragmentManager)
                        (binding.tabLayout as SlidingTabLayout).setViewPager(binding.viewPager as ViewPager)
                    }
                    // Returning here skips the throw below, so the throw runs only when one of the
                    // three lookups returned null.
                    return
                }
            }
        }
        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
    }

    override fun finish() {
        // Only the first ChooseTimerFragment among the fragment manager's current fragments is
        // used. With none present, no event is posted and the activity just finishes.
        supportFragmentManager.fragments.firstOrNull { it is ChooseTimerFragment }?.let {
            val timerEvent = (it as ChooseTimerFragment).getTimerEvent()
            EventBus.getDefault().post(FocusingTimerUpdateEvent(timerEvent))
        }
        super.finish()
    }

    companion object {
        const val defaultTab = 0
    }
}
