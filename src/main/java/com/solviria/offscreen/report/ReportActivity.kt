/*
 * Builds the report screen: it inflates the activity layout, checks that every required child view
 * exists, and wraps them in a ListItemBinding that the rest of the class reads through extension
 * properties. The presenter is built from the intent's time-range extra. The pager's adapter is
 * fed by that presenter's event handler, so the presenter must already exist when
 * onCreateInternal1 runs. Clicks and page changes are handed to listener objects that receive
 * either this activity or the binding. The binding field is only set in onCreateInternal1, so any
 * method that reads it before then will fail.
 */
package com.solviria.offscreen.report

import app.timeline.MultiItemAdapter
import android.graphics.PorterDuff
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import androidx.viewpager2.widget.ViewPager2
import app.statistic.PageChangeDispatcher
import com.solviria.offscreen.base.page.PageId
import com.solviria.offscreen.base.page.ui.BaseMvpActivity
import com.solviria.offscreen.view.CustomTextView
import binding.ListItemBinding
import report.badgeView
import report.containerGroup
import report.footerView
import report.pagerView
import report.rootGroup
import report.secondaryLayout
import mvp.Presenter
import report.PagerStepClickListener
import report.ReportClickListener
import report.ReportPresenter
import report.ReportView
import app.res2.ColorRes
import app.res2.DimenIds
import app.res2.DrawableRes
import app.res2.LayoutRes
import app.res2.ResourceIds
import app.core.ResourceUtils
import app.log.Logger

class ReportActivity : BaseMvpActivity(), ReportView {

    override fun createPageId(): PageId = PageId(15)

    lateinit var binding: ListItemBinding

    override fun createPresenter(): Presenter {
        // If the intent has no TIME_RANGE extra, the presenter gets 0.
        return ReportPresenter(intent.getIntExtra(TIME_RANGE, 0))
    }

    /**
     * ViewPager2 keeps its pages in an internal RecyclerView, which is child 0, so the page view
     * comes from that RecyclerView's layout manager. The current page must be laid out, because a
     * null result fails the cast to ViewGroup.
     */
    fun getCurrentPageView(): ViewGroup {
        val manager = (binding.pagerView.getChildAt(0) as RecyclerView).layoutManager as LinearLayoutManager
        return manager.findViewByPosition(binding.pagerView.currentItem) as ViewGroup
    }

    /**
     * The cast holds because createPresenter always returns a ReportPresenter.
     */
    fun getReportPresenter(): ReportPresenter = presenter as ReportPresenter

    override fun onCreateInternal1(savedInstanceState: Bundle?) {
        val view = layoutInflater.inflate(LayoutRes.activity_report, null, false)

        // The local function returns Nothing, so each elvis branch type-checks and the error
        // message names the missing resource, not just its ID.
        fun missingView(id: Int): Nothing =
            throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))

        val dateView = ViewBindings.findChildViewById<CustomTextView>(view, ResourceIds.activity_report_date)
            ?: missingView(ResourceIds.activity_report_date)
        // The result is discarded, so this lookup only checks that the view is present in the
        // layout.
        ViewBindings.findChildViewById<View>(view, ResourceIds.activity_report_date_bottom_line)
            ?: missingView(ResourceIds.activity_report_date_bottom_line)
        val nextLayout = ViewBindings.findChildViewById<FrameLayout>(view, ResourceIds.activity_report_next_layout)
            ?: missingView(ResourceIds.activity_report_next_layout)
        val preLayout = ViewBindings.findChildViewById<FrameLayout>(view, ResourceIds.activity_report_pre_layout)
            ?: missingView(ResourceIds.activity_report_pre_layout)
        val saveView = ViewBindings.findChildViewById<CustomTextView>(view, ResourceIds.activity_report_save)
            ?: missingView(ResourceIds.activity_report_save)
        val shareView = ViewBindings.findChildViewById<CustomTextView>(view, ResourceIds.activity_report_share)
            ?: missingView(ResourceIds.activity_report_share)
        val titleBar = ViewBindings.findChildViewById<ConstraintLayout>(view, ResourceIds.activity_report_title_bar)
            ?: missingView(ResourceIds.activity_report_title_bar)
        val backView = ViewBindings.findChildViewById<ImageView>(view, ResourceIds.activity_report_title_bar_back)
            ?: missingView(ResourceIds.activity_report_title_bar_back)
        val rangeView = ViewBindings.findChildViewById<CustomTextView>(view, ResourceIds.activity_report_title_range)
            ?: missingView(ResourceIds.activity_report_title_range)
        val titleShareView = ViewBindings.findChildViewById<ImageView>(view, ResourceIds.activity_report_title_share)
            ?: missingView(ResourceIds.activity_report_title_share)
        // This is another presence-only check; the title view is not passed into the binding.
        ViewBindings.findChildViewById<CustomTextView>(view, ResourceIds.activity_report_title_title)
            ?: missingView(ResourceIds.activity_report_title_title)
        val pagerView = ViewBindings.findChildViewById<ViewPager2>(view, ResourceIds.activity_report_view_pager)
            ?: missingView(ResourceIds.activity_report_view_pager)

        val root = view as ConstraintLayout
        // The argument order must match the ListItemBinding constructor, since every view passed
        // here has a distinct type or role.
        binding = ListItemBinding(
            root, dateView, nextLayout, preLayout, saveView, shareView,
            titleBar, backView, rangeView, titleShareView, pagerView
        )
        setContentView(root)

        // The bar is stretched to also cover the status bar. For example, a 144 px title-bar
        // dimension plus a 72 px status bar gives a 216 px height.
        binding.secondaryLayout.layoutParams.height = ResourceUtils.getDimensionPixelSize2(DimenIds.title_bar_view_height) + Logger.statusBarHeight()

        binding.badgeView.setOnClickListener(ReportClickListener(this, 2))
        binding.iconView.setOnClickListener(ReportClickListener(this, 3))

        // Range arrow tinted with the primary text colour, shown at the end of the range title
        val arrowDrawable = ResourcesCompat.getDrawable(resources, DrawableRes.report_daily_range_arrow, theme)
        val arrowColor = ResourcesCompat.getColor(resources, ColorRes.textColorPrimary, theme)
        // mutate() gives this drawable its own state, so the tint does not leak to other users of
        // the same resource. If the drawable is missing, the null passes through and no end
        // drawable is set.
        arrowDrawable?.mutate()?.setColorFilter(arrowColor, PorterDuff.Mode.SRC_ATOP)
        (binding.countBar as CustomTextView).setCompoundDrawablesWithIntrinsicBounds(null, null, arrowDrawable, null)
        binding.countBar.setOnClickListener(ReportClickListener(this, 4))

        // These step listeners receive the binding rather than the activity, and the second
        // argument tells the two apart.
        binding.containerGroup.setOnClickListener(PagerStepClickListener(binding, 0))
        binding.rootGroup.setOnClickListener(PagerStepClickListener(binding, 1))

        binding.subtitleView.setOnClickListener(ReportClickListener(this, 0))
        binding.footerView.setOnClickListener(ReportClickListener(this, 1))

        // The adapter shares the presenter's event handler, which is why the presenter must exist
        // before this line.
        binding.pagerView.adapter = MultiItemAdapter(getReportPresenter().eventHandler)

        binding.pagerView.registerOnPageChangeCallback(PageChangeDispatcher(this, 5))
    }

    companion object {
        /**
         * Callers must put an Int under this key; createPresenter reads it with getIntExtra.
         */
        const val TIME_RANGE = "timeRange"
    }

}
