/*
 * Hosts ChooseTimerFragment and passes it a TimerEvent in both directions: onStart hands in the
 * intent's "timerEvent" extra, and finish posts the fragment's current event to the default
 * EventBus before closing. The binding is built by hand in onCreateInternal and is lateinit, so it
 * must exist before onStart or finish run.
 */
package com.solviria.offscreen.focus.chooseTimer

import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import androidx.fragment.app.FragmentContainerView
import com.solviria.offscreen.base.page.PageId
import com.solviria.offscreen.base.page.ui.BaseActivity
import com.solviria.offscreen.focus.event.TimerEvent
import com.solviria.offscreen.view.titlebar.TitleBarView
import org.greenrobot.eventbus.EventBus
import binding.ActivityChooseTimerBinding
import config.PageConfig
import app.res2.ColorRes
import app.res2.LayoutRes
import app.res2.ResourceIds
import androidx.viewbinding.ViewBindings

class ChooseTimerActivity : BaseActivity () {

    companion object {
        const val defaultValue = 0
    }

    override fun createPageId() = PageId(24)

    override fun createPageConfig() = PageConfig().apply {
        backgroundColor = ColorRes.backgroundColorWindow
        animType = 1
        backgroundColor = ColorRes.accent_color_page_bkg
    }

    override fun onCreateInternal(savedInstanceState: Bundle?) {
        val view = layoutInflater.inflate(LayoutRes.activity_choose_timer, null, false)
        val id = ResourceIds.activity_choose_timer_fragment
        val fragmentView = ViewBindings.findChildViewById(view, id) as FragmentContainerView?
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))
        binding = ActivityChooseTimerBinding(19, view as FrameLayout, fragmentView)
        setContentView(binding.root as FrameLayout)
    }

    override fun onStart() {
        super.onStart()
        (binding.fragment as FragmentContainerView).getFragment<ChooseTimerFragment>().apply {
            (binding.titleBar as TitleBarView).setLeftBtnClickListener { finish() }

            // Runs on every start, so the extra is applied again after the activity returns from
            // the background; getParcelableExtra yields null when the extra is absent.
            applyTimerEvent(intent.getParcelableExtra<TimerEvent>("timerEvent"))
            (binding.titleBar as TitleBarView).visibility = View.VISIBLE
        }
    }

    /**
     * The title-bar button and any programmatic close all come through here, so each of them posts
     * the event.
     */
    override fun finish() {
        // 关闭前把当前选择的计时事件发送出去
        EventBus.getDefault().post((binding.fragment as FragmentContainerView).getFragment<ChooseTimerFragment>().getTimerEvent())
        super.finish()
    }

    lateinit var binding: ActivityChooseTimerBinding
}
