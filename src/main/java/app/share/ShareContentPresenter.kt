/*
 * Builds the content to share inside ShareActivity's snapshotLayout, choosing it from the bundle's
 * "type" and its data. Type 0 with a date makes a home-style daily report. Type 2 with page data
 * makes a focus statistic card, and type 3 with page data makes an app statistic card. Any other
 * case shows the static snapshot bitmap. Each built view is inserted at index 0 of snapshotLayout,
 * then a global-layout listener lets the activity adjust its scroll layout once the view is
 * measured. The snapshot bitmap lives in the companion, is read by the fallback branch and is
 * recycled in onPageDestroy.
 */
package app.share

import app.common.AppUtils2
import android.graphics.Bitmap
import android.graphics.PorterDuff
import android.os.Bundle
import android.os.Parcelable
import app.home.HomeViews
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.constraintlayout.widget.ConstraintLayout

import binding.AppOperationBinding
import androidx.core.content.res.ResourcesCompat
import app.core.ResourceUtils
import app.countdown.CountDownHolder
import app.database.adapters.MultiHolder
import app.home.HomeDailyData
import app.log.DateUtils2
import app.log.ViewUtils
import mvp.BasePresenter
import app.res2.ColorRes
import app.res2.DimenIds
import app.res2.DrawableRes
import app.res2.LayoutRes
import app.res2.ResourceIds
import app.res2.StringResources
import app.settings.AppSettings
import app.timer.ui.LayoutReadyListener
import androidx.viewbinding.ViewBindings

import binding.HomeForShareViewBinding
import com.solviria.offscreen.data.module.DailyReport
import com.solviria.offscreen.focus.statistic.AldaTiaCardTopLayout
import com.solviria.offscreen.focus.statistic.AldaTiaItemView
import com.solviria.offscreen.home.HomeEventLayout
import com.solviria.offscreen.newStatistic.INewStatisticView
import com.solviria.offscreen.newStatistic.app.AppStatisticItemView
import app.statistic3.AppStatisticPresenter
import com.solviria.offscreen.share.ShareActivity
import com.solviria.offscreen.view.CustomTextView
import com.solviria.offscreen.view.FitTextView
import com.solviria.offscreen.view.chart.DurationChartView

import java.util.Date

/**
 * Every branch of onPageCreate casts mvpView to ShareActivity, so attaching any other view type
 * fails with ClassCastException.
 */
class ShareContentPresenter(
    bundle: Bundle
) : BasePresenter<IShareView>() {

    companion object {
        /**
         * Shared across instances. The image branch reads it and onPageDestroy recycles and
         * clears it, so a fresh bitmap must be assigned before the next image share.
         */
        var snapshot: Bitmap? = null
    }

    /**
     * An absent key gives 0, so a bundle without "type" takes the daily-report branch when a date
     * is present.
     */
    private val type = bundle.getInt("type", 0)

    // 以下两个 参数在 type == 0 时使用
    private val date = bundle.getSerializable("date") as? Date
    /**
     * The safe cast yields null both when the key is absent and when the stored object is not a
     * DailyReport.
     */
    private val dailyReport = bundle.getParcelable<Parcelable>("daily") as? DailyReport

    // 以下参数 在 type == 2,3 时使用
    private val pageData = bundle.getParcelable<INewStatisticView.PageData>("pageDate")
    /**
     * An absent key reads as 0, which in the type 2 branch shows only the tag-duration chart.
     */
    private val focusDataType = bundle.getInt("focusDataType")

    override fun onPageCreate(savedInstanceState: Bundle?) {
        val date = date
        val pageData = pageData
        // Type and data must both match. For example, type 0 with no date, or type 2 with null
        // pageData, falls through to the snapshot-image branch.
        if (type == 0 && date != null) {
            val activity = mvpView as ShareActivity
            val shareEvent = HomeDailyData(date, dailyReport, null, null, false)
            // 制作自制 Home for Share的 View
            val view = LayoutInflater
                .from(activity)
                .inflate(LayoutRes.home_for_share_view, null)
            // missingId always holds the ID currently being looked up. If a lookup returns null,
            // the throw after the nested ifs names exactly that child; a missing date view reports
            // home_for_share_view_date.
            var missingId = ResourceIds.home_for_share_screen_time
            val screenTimeView = ViewBindings.findChildViewById<View>(view, missingId)
            if (screenTimeView != null) {
                val screenTimeBinding = AppOperationBinding.bind(screenTimeView)
                missingId = ResourceIds.home_for_share_view_app_name
                val appNameView = ViewBindings.findChildViewById<ImageView>(view, missingId)
                if (appNameView != null) {
                    missingId = ResourceIds.home_for_share_view_date
                    val dateView = ViewBindings.findChildViewById<FitTextView>(view, missingId)
                    if (dateView != null) {
                        missingId = ResourceIds.home_for_share_view_event_layout
                        val eventLayout = ViewBindings.findChildViewById<HomeEventLayout>(view, missingId)
                        if (eventLayout != null) {
                            // The binding is assembled by hand from the views found above. It is
                            // passed to HomeShareLayoutListener, which binds the event layout
                            // later.
                            val binding = HomeForShareViewBinding(
                                view as LinearLayout,
                                screenTimeBinding,
                                appNameView,
                                dateView,
                                eventLayout
                            )
                            // 填充
                            val icon = ResourcesCompat.getDrawable(
                                activity.resources,
                                DrawableRes.share_app_name_ic,
                                activity.theme
                            )
                            // The icon is tinted with the theme's primary text colour so it
                            // matches the surrounding text.
                            val iconColor = ResourcesCompat.getColor(
                                activity.resources,
                                ColorRes.textColorPrimary,
                                activity.theme
                            )
                            // mutate() gives this drawable its own state, so the colour filter
                            // does not tint other drawables loaded from the same resource.
                            icon?.mutate()?.setColorFilter(iconColor, PorterDuff.Mode.SRC_ATOP)
                            appNameView.setImageDrawable(icon)
                            dateView.text = activity.resources
                                .getString(
                                    StringResources.home_for_share_view_date,
                                    DateUtils2.formatDate(date, false)
                                )
                            // The goal text is assigned after this call, so the label, a line
                            // break and the formatted screen-time limit are its final value.
                            HomeViews.bindScreenTime(screenTimeBinding, shareEvent)
                            (screenTimeBinding.goalTextView as CustomTextView).text =
                                activity.resources
                                    .getString(StringResources.home_for_share_view_goal) +
                                        "\n" +
                                        DateUtils2.formatDuration(AppSettings.screenTimeLimit())
                            // 填充完成

                            (activity.binding.snapshotLayout as LinearLayout).addView(
                                view, 0, LinearLayout.LayoutParams(
                                    LinearLayout.LayoutParams.MATCH_PARENT,
                                    LinearLayout.LayoutParams.WRAP_CONTENT
                                )
                            )
                            // The event layout is not bound yet. HomeShareLayoutListener binds the
                            // daily data once this layout pass happens, then waits for a further
                            // layout before adjusting the scroll layout.
                            ViewUtils.doOnGlobalLayout(
                                eventLayout,
                                HomeShareLayoutListener(
                                    binding,
                                    shareEvent,
                                    activity,
                                    view
                                )
                            )
                            // Returning here is the only way to skip the throw below; any null
                            // lookup falls out of the nested ifs.
                            return
                        }
                    }
                }
            }
            // Reached only when one of the nested lookups returned null; getResourceName turns the
            // recorded ID into a readable name.
            throw NullPointerException(
                "Missing required view with ID: " + view.resources.getResourceName(missingId)
            )
        } else if (type == 2 && pageData != null) {
            val activity = mvpView as ShareActivity

            // 是否为时长统计
            val isDuration = pageData.pageDataType == 0

            // isDuration is true only for pageDataType 0; it picks the tips string and whether the
            // overview totals stay hidden.
            val view = LayoutInflater
                .from(activity)
                .inflate(LayoutRes.focus_statistic_for_share_view, null)
            // Same lookup pattern as the daily branch: missingId follows each child so the throw
            // below names the first one missing.
            var missingId = ResourceIds.focus_statistic_share_view_app_name
            val appNameView = ViewBindings.findChildViewById<ImageView>(view, missingId)
            if (appNameView != null) {
                missingId = ResourceIds.focus_statistic_share_view_item_view
                val itemView = ViewBindings.findChildViewById<AldaTiaItemView>(view, missingId)
                if (itemView != null) {
                    missingId = ResourceIds.focus_statistic_share_view_tips
                    val tipsView = ViewBindings.findChildViewById<FitTextView>(view, missingId)
                    if (tipsView != null) {
                        // Built from the inflated views; its aldaTiaShareViewItemView is used
                        // below as the view that receives the page data and the layout listener.
                        val binding = MultiHolder(view as LinearLayout, appNameView, itemView, tipsView)
                        // 填充
                        val icon = ResourcesCompat.getDrawable(
                            activity.resources, DrawableRes.share_app_name_ic, activity.theme
                        )
                        val iconColor = ResourcesCompat.getColor(
                            activity.resources, ColorRes.textColorPrimary, activity.theme
                        )
                        // mutate() keeps the tint on this drawable only, as in the daily branch.
                        icon?.mutate()?.setColorFilter(iconColor, PorterDuff.Mode.SRC_ATOP)
                        appNameView.setImageDrawable(icon)
                        // 文本
                        tipsView.text = activity.resources
                            .getString(
                                if (isDuration) StringResources.focus_statistic_for_share_view_tips
                                else StringResources.screen_time_statistic_for_share_view_title,
                                AppUtils2.formatDateRange(pageData.date, pageData.blockListData.timeRange)
                            )

                        // Adds bottom padding to the item view's content.
                        itemView.setContentBottomPadding(activity.resources.getDimensionPixelSize(DimenIds.focus_statistic_for_share_bottom_padding))
                        // Clearing the duration chart's marker keeps it out of the rendered card.
                        val itemBinding = itemView.binding
                        (itemBinding.aldaTiaItemViewDurationChart.chartView as DurationChartView).setMarker(null)

                        // The share buttons of the three chart cards are collected so they can be
                        // hidden from the picture.
                        val tagDurationChartBinding = itemBinding.aldaTiaItemViewTagDurationChart
                        val tagDurationShareLayout =
                            (tagDurationChartBinding.topLayout as AldaTiaCardTopLayout)
                                .binding.aldaTiaCardTopLayoutShare

                        val durationChartBinding = itemBinding.aldaTiaItemViewDurationChart
                        val durationShareLayout =
                            (durationChartBinding.topLayout as AldaTiaCardTopLayout)
                                .binding.aldaTiaCardTopLayoutShare

                        val blockChartBinding = itemBinding.aldaTiaItemViewBlockChart
                        val blockShareLayout =
                            (blockChartBinding.topLayout as AldaTiaCardTopLayout)
                                .binding.aldaTiaCardTopLayoutShare

                        // Overview total-time and total-count labels and values; they are hidden
                        // first and shown again only for non-duration pages.
                        val overviewBinding = itemBinding.aldaTiaItemViewOverview
                        val totalTime = overviewBinding.aldaTiaOverviewTotalTime as CustomTextView
                        val totalTimeValue = overviewBinding.aldaTiaOverviewTotalTimeValue as CustomTextView
                        val totalTimes = overviewBinding.aldaTiaOverviewTotalTimes as CustomTextView
                        val totalTimesValue = overviewBinding.aldaTiaOverviewTotalTimesValue as CustomTextView

                        // Hides all share buttons and overview totals. For pageDataType 0 the
                        // totals stay hidden; for any other type the loop below makes the four
                        // totals visible again.
                        for (hiddenView in arrayOf<View>(
                            tagDurationShareLayout, durationShareLayout, blockShareLayout,
                            totalTime, totalTimeValue,
                            totalTimes, totalTimesValue
                        )) {
                            hiddenView.visibility = View.GONE
                        }

                        if (!isDuration) {
                            for (child in arrayOf(
                                overviewBinding.aldaTiaOverviewTotalTime as CustomTextView,
                                overviewBinding.aldaTiaOverviewTotalTimeValue as CustomTextView,
                                overviewBinding.aldaTiaOverviewTotalTimes as CustomTextView,
                                overviewBinding.aldaTiaOverviewTotalTimesValue as CustomTextView
                            )) {
                                child.visibility = View.VISIBLE
                            }
                        }

                        // setData fills the card. The chart visibility is set only after it, so
                        // the choices below take effect over what setData set.
                        val shareItemView = binding.aldaTiaShareViewItemView as AldaTiaItemView
                        shareItemView.setData(pageData)

                        // 记下 setData() 之后标签时长图的可见性
                        val tagDurationRoot: View = tagDurationChartBinding.rootLayout as ConstraintLayout
                        // Recorded so that the "all" case can restore the tag chart to the state
                        // setData chose rather than forcing it visible.
                        val tagDurationVisibility = tagDurationRoot.visibility
                        (tagDurationChartBinding.viewAllButton as View).visibility = View.GONE
                        val chartBindings = arrayOf(
                            tagDurationChartBinding, durationChartBinding, blockChartBinding
                        )
                        // Every chart root is hidden first, so only the charts chosen by
                        // focusDataType end up visible.
                        chartBindings.forEach { it.root.visibility = View.GONE }

                        // focusDataType 0 shows the tag-duration chart, 1 the duration chart, and
                        // 2 the block chart. Any other value shows all three roots and then resets
                        // the tag-duration root to its recorded visibility.
                        when (focusDataType) {
                            0 -> {
                                // 标签时长图
                                tagDurationRoot.visibility = View.VISIBLE
                            }
                            1 -> {
                                // 时长图
                                (durationChartBinding.rootLayout as ConstraintLayout).visibility = View.VISIBLE
                            }
                            2 -> {
                                // 屏蔽图
                                (blockChartBinding.rootLayout as ConstraintLayout).visibility = View.VISIBLE
                            }
                            else -> {
                                // 全部
                                chartBindings.forEach { it.root.visibility = View.VISIBLE }
                                // If setData had made the tag chart GONE, it stays GONE here even
                                // though the other charts are shown.
                                tagDurationRoot.visibility = tagDurationVisibility
                            }
                        }

                        // Hides the tag list's view-all option.
                        shareItemView.setShowTagListViewAll(false)

                        // 填充完成
                        (activity.binding.snapshotLayout as LinearLayout)
                            .addView(
                                view, 0, LinearLayout.LayoutParams(
                                    LinearLayout.LayoutParams.MATCH_PARENT,
                                    LinearLayout.LayoutParams.WRAP_CONTENT
                                )
                            )
                        // Waits on the item view that received the data, then passes the whole
                        // share view to the activity with mode 0.
                        ViewUtils.doOnGlobalLayout(
                            shareItemView,
                            ShareLayoutListener(
                                activity,
                                view,
                                0
                            )
                        )
                        // Success exit; a null lookup instead falls through to the throw below.
                        return
                    }
                }
            }
            throw NullPointerException(
                "Missing required view with ID: " + view.resources.getResourceName(missingId)
            )
        } else if (type == 3 && pageData != null) {
            // Type 3 expects pageData.otherData to be AppStatisticPresenter.RangeCompareData; the
            // cast further down throws ClassCastException otherwise.
            val activity = mvpView as ShareActivity

            val view = LayoutInflater
                .from(activity)
                .inflate(LayoutRes.app_statistic_for_share_view, null)
            // missingId again tracks the current lookup for the error message.
            var missingId = ResourceIds.app_share_view_item_view
            val itemView = ViewBindings.findChildViewById<AppStatisticItemView>(view, missingId)
            if (itemView != null) {
                missingId = ResourceIds.app_share_view_tips
                val tipsView = ViewBindings.findChildViewById<FitTextView>(view, missingId)
                if (tipsView != null) {
                    missingId = ResourceIds.app_statistic_share_view_app_name
                    val appNameView = ViewBindings.findChildViewById<ImageView>(view, missingId)
                    if (appNameView != null) {
                        CountDownHolder(view as LinearLayout, itemView, tipsView, appNameView)
                        // 填充

                        itemView.setChartMaker(null)

                        val icon = ResourcesCompat.getDrawable(
                            activity.resources, DrawableRes.share_app_name_ic, activity.theme
                        )
                        val iconColor = ResourcesCompat.getColor(
                            activity.resources, ColorRes.textColorPrimary, activity.theme
                        )
                        // mutate() keeps this icon's tint separate from other uses of the
                        // drawable.
                        icon?.mutate()?.setColorFilter(iconColor, PorterDuff.Mode.SRC_ATOP)
                        appNameView.setImageDrawable(icon)

                        // The app's label is appended to the formatted date range.
                        val app = (pageData.otherData as AppStatisticPresenter.RangeCompareData).app
                        // The date range and app.label are joined with no separator and passed
                        // together as the single format argument.
                        tipsView.text = activity.resources
                            .getString(
                                StringResources.app_statistic_for_share_view_title,
                                AppUtils2.formatDateRange(pageData.date, pageData.blockListData.timeRange) + app.label
                            )

                        // Hides the item view's chart share layout.
                        itemView.setChartShareLayoutVisibility(View.GONE)

                        val padding = ResourceUtils.getDimensionPixelSize2(DimenIds.focus_statistic_for_share_bottom_padding)
                        // Only bottom padding is set, and any existing start, top and end padding
                        // is reset to 0. The !! throws NullPointerException if the item view has
                        // no such child.
                        itemView.findViewById<LinearLayout>(ResourceIds.app_statistic_item_view_layout)!!.setPadding(0, 0, 0, padding)

                        // Data is set after the padding and the share-layout visibility. The
                        // settings layout is then hidden and the pro mask turned off.
                        itemView.setData(pageData)
                        itemView.setShowSettingLayout(false)
                        itemView.showProMask = false

                        // 填充完成
                        (activity.binding.snapshotLayout as LinearLayout)
                            .addView(
                                view, 0, LinearLayout.LayoutParams(
                                    LinearLayout.LayoutParams.MATCH_PARENT,
                                    LinearLayout.LayoutParams.WRAP_CONTENT
                                )
                            )
                        // Mode 1 listener on the item view; the inflated share view is what gets
                        // passed to the activity.
                        ViewUtils.doOnGlobalLayout(
                            itemView,
                            ShareLayoutListener(
                                activity,
                                view,
                                1
                            )
                        )
                        // Success exit; a failed lookup reaches the throw below.
                        return
                    }
                }
            }
            // Reached only if one of the three lookups returned null.
            throw NullPointerException(
                "Missing required view with ID: " + view.resources.getResourceName(missingId)
            )
        } else {
            // 设置图片
            val activity = mvpView as ShareActivity
            // Fallback for any other type, or for type 0, 2 or 3 without its data. It shows the
            // shared snapshot bitmap in a new ConstraintLayout.
            val shareView = ConstraintLayout(activity)
            val imageView = ImageView(activity)
            // A 0x0 size means match-constraint. Width spans from start to end, and height follows
            // dimensionRatio as width over height. A 1080x2340 bitmap gives "0.46153846". A null
            // snapshot or zero height gives "0.0".
            val layoutParams = ConstraintLayout.LayoutParams(0, 0)
            layoutParams.dimensionRatio =
                (snapshot?.takeIf { it.height != 0 }
                    ?.let { bitmap -> bitmap.width.toFloat() / bitmap.height } ?: 0f).toString()

            // 0 即 parent
            layoutParams.bottomToBottom = 0
            // Start, end and bottom are constrained, with no top constraint, so the image is
            // anchored to the container's bottom edge.
            layoutParams.startToStart = 0
            layoutParams.endToEnd = 0

            // The image is added before the bitmap is set; a null snapshot leaves the ImageView
            // empty.
            shareView.addView(imageView, layoutParams)
            imageView.setImageBitmap(snapshot)

            (activity.binding.snapshotLayout as LinearLayout)
                .addView(
                    shareView, 0, LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT
                    )
                )
            // Unlike the other branches, this waits on snapshotLayout itself and passes the new
            // container.
            ViewUtils.doOnGlobalLayout(
                activity.binding.snapshotLayout as LinearLayout,
                LayoutReadyListener(
                    activity,
                    shareView,
                    2
                )
            )
        }
    }

    /**
     * Already recycled bitmaps are skipped. The field is then cleared, so it does not point at a
     * recycled bitmap afterwards.
     */
    override fun onPageDestroy() {
        // Recycling frees the bitmap's pixel memory at once; after this the same bitmap must not
        // be drawn anywhere.
        snapshot?.let {
            if (!it.isRecycled) {
                it.recycle()
                // Only a hint to the runtime; collection is not guaranteed.
                System.gc()
            }
        }
        // Cleared even when the bitmap was already recycled or null.
        snapshot = null
    }


}
