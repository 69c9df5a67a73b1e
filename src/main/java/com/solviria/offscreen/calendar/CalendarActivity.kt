/*
 * Shows a calendar screen with a week-day header and a month pager. createPresenter builds a
 * CalendarPresenter from the launching intent's "isFocus" flag. onCreateInternal1 then inflates
 * the timeline layout, labels seven header views in the order set by the week-start setting, and
 * wires click listeners and the pager. The pager adapter gets the activity's own presenter through
 * getCalendarPresenter, so both work on one presenter instance.
 */
package com.solviria.offscreen.calendar

import mvp.Presenter
import app.calendar.ActionClickListener
import app.calendar.CalendarPresenter
import app.calendar.CalendarMvpView as CalendarView
import app.calendar.MonthPagerAdapter
import app.calendar.ToolbarClickListener
import app.compat2.CompatHelper
import config.PageConfig
import app.res2.ColorRes
import app.res2.StringResources
import app.settings.AppSettings
import app.statistic.PageChangeDispatcher
import android.os.Bundle
import androidx.viewpager2.widget.ViewPager2
import binding.TimelineBinding
import com.solviria.offscreen.base.page.PageId
import com.solviria.offscreen.base.page.ui.BaseMvpActivity
import com.solviria.offscreen.view.CustomTextView

class CalendarActivity : BaseMvpActivity(), CalendarView {
    override fun createPageConfig(): PageConfig {
        return PageConfig().apply {
            backgroundColor = ColorRes.backgroundColorWindow
            animType = 1
            animType = 3
        }
    }

    override fun createPageId(): PageId {
        return PageId(6)
    }

    companion object {
        const val defaultValue = 0
    }

    /**
     * Set only in onCreateInternal1, so reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var binding: TimelineBinding

    /**
     * A missing "isFocus" extra falls back to false.
     */
    override fun createPresenter(): Presenter {
        return CalendarPresenter(
            intent.getBooleanExtra(
                "isFocus",
                false
            )
        )
    }

    override fun onCreateInternal1(savedInstanceState: Bundle?) {
        binding = TimelineBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // Seven header views, labelled by position from weekDays, so weekDays must also hold
        // exactly seven entries or the lookup below throws.
        val charts = listOf(
            binding.quoteView,
            binding.messageView,
            binding.captionView,
            binding.extraView,
            binding.listView,
            binding.footerLayout,
            binding.badgeView
        )

        val weekDays = arrayListOf(
            StringResources.calendar_week_day_2,
            StringResources.calendar_week_day_3,
            StringResources.calendar_week_day_4,
            StringResources.calendar_week_day_5,
            StringResources.calendar_week_day_6,
            StringResources.calendar_week_day_7
        )
        // Day 1 (Sunday) goes last or first depending on the week start setting
        if (!AppSettings.isWeekStartSunday()) {
            // Appending gives Monday through Saturday, then Sunday, so badgeView shows Sunday.
            weekDays.add(StringResources.calendar_week_day_1)
        } else {
            // Inserting at index 0 shifts Monday to Saturday one place right, so Sunday labels
            // the first view.
            weekDays.add(0, StringResources.calendar_week_day_1)
        }

        // Each view must really be a CustomTextView, or the cast throws ClassCastException.
        charts.forEachIndexed { index, chart ->
            (chart as CustomTextView).setText(weekDays[index])
        }

        binding.firstFrame.setOnClickListener(ToolbarClickListener(this, 0))
        binding.secondFrame.setOnClickListener(ActionClickListener(0))

        (binding.pageView as ViewPager2).apply {
            // The adapter gets the same presenter the activity holds, not a new one.
            adapter = MonthPagerAdapter(
                getCalendarPresenter(),
                CompatHelper(this@CalendarActivity)
            )
            registerOnPageChangeCallback(PageChangeDispatcher(this@CalendarActivity, 1))
            // With smoothScroll false, the pager jumps straight to the item without animating
            // through the pages between.
            setCurrentItem(100000, false)
        }

        binding.dividerView.setOnClickListener(ToolbarClickListener(this, 1))
    }

    /**
     * The cast holds because createPresenter only ever returns a CalendarPresenter.
     */
    fun getCalendarPresenter(): CalendarPresenter {
        return presenter as CalendarPresenter
    }
}
