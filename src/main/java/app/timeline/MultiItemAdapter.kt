/*
 * Feeds RecyclerView lists of five kinds from one adapter, and the fixed viewType picks the kind:
 * timeline operation and tag rows (0), calendar day cells (1), home screen-time pages (2), pro
 * feature rows (3) and report rows (any other value). getItemCount, onCreateViewHolder and
 * onBindViewHolder each switch on the same viewType and cast the untyped source to the matching
 * owner, so the pairing given to the constructor decides every later cast. Only report mode splits
 * rows further: getItemViewType marks DailyReportItem rows as 0 and all others as 1, and that
 * value picks both the inflated layout and the bind path. Inflated layouts are checked child by
 * child, and a missing ID throws NullPointerException naming the resource before any holder is
 * built.
 */
package app.timeline

import android.graphics.PorterDuff
import android.graphics.drawable.Drawable
import app.home.HomeViews
import android.text.TextUtils
import android.text.format.DateUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Guideline
import app.calendar.CalendarDateItemView
import app.calendar.CalendarRowViewHolder
import app.calendar.DateItemViewHolder
import app.core.ResourceUtils
import app.database.adapters.ReportTopBinding
import app.database.adapters.TaggedHolder
import androidx.core.content.res.ResourcesCompat as ColorLoader
import androidx.core.content.res.ResourcesCompat as DrawableLoader
import app.home.CircularProgressViewHolder
import app.home.HomeFragment
import app.home.NavClickListener
import app.log.DateUtils2
import app.log.Logger
import app.log.TextSpanUtils
import app.mvp.ItemSource
import app.pro.ProItem
import app.pro.ProItemViewHolder
import app.pro.ProState
import app.res2.ColorRes
import app.res2.DimenIds
import app.res2.DrawableRes
import app.res2.LayoutRes
import app.res2.ResourceIds
import app.settings.AppSettings
import androidx.recyclerview.widget.RecyclerView
import binding.AppOperationBinding
import binding.ChooseTimerBinding
import binding.GuideBinding
import binding.HomeLayoutBinding
import com.solviria.offscreen.data.db.module.Tag
import com.solviria.offscreen.focus.itemview.TagIconView
import com.solviria.offscreen.pro.ProRecyclerView
import com.solviria.offscreen.report.ReportItemViewBottom
import com.solviria.offscreen.view.CircularProgressView
import com.solviria.offscreen.view.CustomTextView
import com.solviria.offscreen.view.FitTextView
import com.solviria.offscreen.view.chart.DurationChartView
import report.ChartReportItem
import report.DailyReportItem
import report.FrameViewHolder
import report.LayoutViewHolder
import report.ReportPresenter
import androidx.viewbinding.ViewBindings
import java.util.Calendar
import java.util.Date

/**
 * The adapter keeps no list of its own. Every count and every row is read from source at call
 * time, so the source's current contents appear on the next bind. No notify call is made here, so
 * whoever changes the source has to refresh the list.
 */
class MultiItemAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Fixed for the adapter's life. Values 0 to 3 select a specific source type, and any other
     * value takes the report path in every switch below, not only the value 4.
     */
    val viewType: Int
    /**
     * Held as Any and cast on each use. It must be a TimelineOperationView for 0, a
     * CalendarRowViewHolder for 1, a HomeFragment for 2, a ProRecyclerView for 3 and an ItemSource
     * otherwise. A mismatch shows up as ClassCastException at the first count or bind, not at
     * construction.
     */
    val source: Any

    /**
     * Nothing here checks that source fits viewType. The pairing is only tested by the casts in
     * the methods below.
     */
    constructor(source: Any, viewType: Int) : super() {
        this.viewType = viewType
        this.source = source
    }

    /**
     * An ItemSource always uses viewType 4, the report list, where rows can differ in
     * layout.
     */
    constructor(dataSource: ItemSource) : super() {
        viewType = 4
        this.source = dataSource
    }

    /**
     * Sizes are read live from the source on every call, so the count always matches what
     * onBindViewHolder will index into.
     */
    override fun getItemCount(): Int {
        when (viewType) {
            0 -> {
                val source = source as TimelineOperationView
                val tagItems = source.tagItems
                val operationItems = source.operationItems
                // Operation rows come first and tag rows follow. With 3 operations and 2 tags the
                // count is 5, and positions 3 and 4 are tags. onBindViewHolder depends on this
                // order when it splits positions.
                return operationItems.size + tagItems.size
            }

            1 -> {
                val calendarRowViewHolder = source as CalendarRowViewHolder
                // The days list may hold null entries for empty cells. They still count as
                // positions and are hidden on bind.
                return calendarRowViewHolder.days.size
            }

            2 -> {
                // A fixed count that does not depend on any data. Each position is turned into a
                // report on bind by asking the home presenter for the report at that position.
                return 100_000
            }

            3 -> {
                val proRecyclerView = source as ProRecyclerView
                return proRecyclerView.items.size
            }

            else -> return (source as ItemSource).count()
        }
    }

    /**
     * Only the report list mixes layouts. A DailyReportItem gets type 0, and anything else, null
     * included, gets 1. onCreateViewHolder reads this value back to choose a layout, and
     * onBindViewHolder recomputes it to choose a bind path.
     */
    override fun getItemViewType(position: Int): Int {
        if (viewType == 4) {
            val itemSource = source as ItemSource
            return if (itemSource.getItem(position) !is DailyReportItem) {
                1
            } else {
                0
            }
        } else {
            // The other modes use a single layout, so the default type is returned, and
            // onCreateViewHolder does not read it for them.
            return super.getItemViewType(position)
        }
    }

    /**
     * RecyclerView passes the row's view type as the second argument, here named position. Only
     * the report branch reads it: 0 means the daily layout and anything else means the other
     * layout. Every branch either returns a fully bound holder or throws.
     */
    override fun onCreateViewHolder(parent: ViewGroup, position: Int): RecyclerView.ViewHolder {
        when (viewType) {
            0 -> {
                // Inflated with a null parent, so layout attributes on the root are not resolved
                // against the RecyclerView.
                val view = LayoutInflater.from(parent.context)
                    .inflate(LayoutRes.time_line_operation_item_view, null, false)
                // missingId always holds the ID currently being looked up, so when a lookup fails
                // the exception below names exactly that view.
                var missingId = ResourceIds.time_line_operation_view_item_view_line
                // Each failed lookup leaves the run block through return@run and falls through to
                // the throw. Getting to the end of the block returns the holder from the whole
                // method.
                run {
                    val divider = ViewBindings.findChildViewById<View>(view, missingId) ?: return@run
                    missingId = ResourceIds.time_line_operation_view_item_view_tag_icon_view
                    val tagIcon = ViewBindings.findChildViewById(view, missingId) as TagIconView? ?: return@run
                    missingId = ResourceIds.time_line_operation_view_item_view_text
                    val label = ViewBindings.findChildViewById(view, missingId) as CustomTextView? ?: return@run
                    // The inflated root must be a FrameLayout, or this cast fails after all
                    // lookups have passed.
                    val guideBinding = GuideBinding(25, view as FrameLayout, divider, tagIcon, label)
                    return TimelineViewHolder(guideBinding)
                }
                // Reached only when a lookup returned null. The message uses the resource name of
                // the ID that was missing.
                throw NullPointerException(
                    "Missing required view with ID: " + view.resources.getResourceName(missingId)
                )
            }

            1 -> {
                // Calendar cells are built in code rather than inflated, so there are no IDs to
                // check.
                val calendarDateItemView = CalendarDateItemView(parent.context)
                return DateItemViewHolder(calendarDateItemView)
            }

            2 -> {
                val operationBinding: AppOperationBinding = AppOperationBinding.bind(
                    LayoutInflater.from(parent.context)
                        .inflate(LayoutRes.home_screen_time_item_view, null, false)
                )

                // The click listener is attached once per created holder rather than on bind, so
                // it does not depend on position. Every page's content gets the same
                // NavClickListener built from the fragment and the argument 6.
                val homeFragment = source as HomeFragment
                (operationBinding.content as CircularProgressView).setOnClickListener(
                    NavClickListener(
                        homeFragment, 6
                    )
                )

                return CircularProgressViewHolder(operationBinding)
            }

            3 -> {
                // Same lookup-then-throw pattern as the timeline branch, using the pro item
                // layout.
                val view = LayoutInflater.from(parent.context).inflate(LayoutRes.pro_item_view, null, false)
                var missingId = ResourceIds.pro_item_view_bkg
                run {
                    // Some IDs are only checked for presence and never passed on. The layout must
                    // still contain them, or creating the holder fails.
                    if (ViewBindings.findChildViewById<View>(view, missingId) == null) return@run
                    missingId = ResourceIds.pro_item_view_icon
                    val icon = ViewBindings.findChildViewById(view, missingId) as ImageView? ?: return@run
                    missingId = ResourceIds.pro_item_view_shadow
                    if (ViewBindings.findChildViewById<View>(view, missingId) == null) return@run
                    missingId = ResourceIds.pro_item_view_shadow_guide_view
                    if (ViewBindings.findChildViewById<View>(view, missingId) == null) return@run
                    missingId = ResourceIds.pro_item_view_title
                    val title = ViewBindings.findChildViewById(view, missingId) as CustomTextView? ?: return@run
                    // The root must be a ConstraintLayout. Only the icon and title found above go
                    // into the holder along with the root.
                    val proItemViewBinding = TaggedHolder(view as ConstraintLayout, icon, title, 8)
                    return ProItemViewHolder(proItemViewBinding)
                }
                throw NullPointerException(
                    "Missing required view with ID: " + view.resources.getResourceName(missingId)
                )
            }

            else -> {
                // Here position is the view type from getItemViewType, so 0 is a DailyReportItem
                // row.
                if (position == 0) {
                    val view = LayoutInflater.from(parent.context).inflate(
                        LayoutRes.report_item_view_daily, null, false
                    )
                    // The daily layout is checked for every child the binding needs, plus several
                    // guides and layouts that only have to exist.
                    var missingId = ResourceIds.report_item_view_bottom
                    run {
                        if (ViewBindings.findChildViewById(view, missingId) as ReportItemViewBottom? == null) return@run
                        missingId = ResourceIds.report_item_view_content_layout
                        val contentLayout =
                            ViewBindings.findChildViewById(view, missingId) as ConstraintLayout? ?: return@run
                        missingId = ResourceIds.report_item_view_daily_checking_every
                        if (ViewBindings.findChildViewById(view, missingId) as CustomTextView? == null) return@run
                        missingId = ResourceIds.report_item_view_daily_checking_every_guide
                        if (ViewBindings.findChildViewById(view, missingId) as Guideline? == null) return@run
                        missingId = ResourceIds.report_item_view_daily_checking_every_value
                        val checkingEveryValue =
                            ViewBindings.findChildViewById(view, missingId) as CustomTextView? ?: return@run
                        missingId = ResourceIds.report_item_view_daily_continuous_us
                        val continuousUseLabel =
                            ViewBindings.findChildViewById(view, missingId) as CustomTextView? ?: return@run
                        missingId = ResourceIds.report_item_view_daily_continuous_us_value
                        val continuousUseValue =
                            ViewBindings.findChildViewById(view, missingId) as CustomTextView? ?: return@run
                        missingId = ResourceIds.report_item_view_daily_detox
                        val detoxLabel =
                            ViewBindings.findChildViewById(view, missingId) as CustomTextView? ?: return@run
                        missingId = ResourceIds.report_item_view_daily_detox_guide
                        if (ViewBindings.findChildViewById(view, missingId) as Guideline? == null) return@run
                        missingId = ResourceIds.report_item_view_daily_detox_value
                        val detoxValue =
                            ViewBindings.findChildViewById(view, missingId) as CustomTextView? ?: return@run
                        missingId = ResourceIds.report_item_view_daily_first_pickup
                        val firstPickupLabel =
                            ViewBindings.findChildViewById(view, missingId) as CustomTextView? ?: return@run
                        missingId = ResourceIds.report_item_view_daily_first_pickup_value
                        val firstPickupValue =
                            ViewBindings.findChildViewById(view, missingId) as CustomTextView? ?: return@run
                        missingId = ResourceIds.report_item_view_daily_last_pickup
                        val lastPickupLabel =
                            ViewBindings.findChildViewById(view, missingId) as CustomTextView? ?: return@run
                        missingId = ResourceIds.report_item_view_daily_last_pickup_value
                        val lastPickupValue =
                            ViewBindings.findChildViewById(view, missingId) as CustomTextView? ?: return@run
                        missingId = ResourceIds.report_item_view_daily_pickups
                        if (ViewBindings.findChildViewById(view, missingId) as CustomTextView? == null) return@run
                        missingId = ResourceIds.report_item_view_daily_pickups_value
                        val pickupsValue =
                            ViewBindings.findChildViewById(view, missingId) as CustomTextView? ?: return@run
                        missingId = ResourceIds.report_item_view_daily_screen_time
                        if (ViewBindings.findChildViewById(view, missingId) as CustomTextView? == null) return@run
                        missingId = ResourceIds.report_item_view_daily_screen_time_value
                        val screenTimeValue =
                            ViewBindings.findChildViewById(view, missingId) as CustomTextView? ?: return@run
                        missingId = ResourceIds.report_item_view_daily_sleep_time
                        val sleepTimeLabel =
                            ViewBindings.findChildViewById(view, missingId) as CustomTextView? ?: return@run
                        missingId = ResourceIds.report_item_view_daily_sleep_time_value
                        val sleepTimeValue =
                            ViewBindings.findChildViewById(view, missingId) as CustomTextView? ?: return@run
                        // The top section is found as a plain view, and that raw view is what the
                        // binding keeps. Bind wraps it with ReportTopBinding each time.
                        missingId = ResourceIds.report_item_view_daily_top
                        val topView = ViewBindings.findChildViewById<View>(view, missingId) ?: return@run
                        val dailyTop = ReportTopBinding.bind(topView)
                        missingId = ResourceIds.report_item_view_data_layout
                        if (ViewBindings.findChildViewById(view, missingId) as ConstraintLayout? == null) return@run
                        missingId = ResourceIds.report_item_view_detail_data_layout
                        if (ViewBindings.findChildViewById(view, missingId) as ConstraintLayout? == null) return@run
                        missingId = ResourceIds.report_item_view_not_prepare_icon
                        val notPrepareIcon =
                            ViewBindings.findChildViewById(view, missingId) as ImageView? ?: return@run
                        missingId = ResourceIds.report_item_view_not_prepare_layout
                        val notPrepareLayout =
                            ViewBindings.findChildViewById(view, missingId) as ConstraintLayout? ?: return@run
                        missingId = ResourceIds.report_item_view_not_prepare_msg
                        if (ViewBindings.findChildViewById(view, missingId) as CustomTextView? == null) return@run
                        missingId = ResourceIds.report_item_view_not_prepare_msg1
                        if (ViewBindings.findChildViewById(view, missingId) as CustomTextView? == null) return@run
                        missingId = ResourceIds.report_item_view_shadow_guide_view
                        if (ViewBindings.findChildViewById<View>(view, missingId) == null) return@run
                        // The root must be a FrameLayout. Most arguments share the CustomTextView
                        // type, so swapping two of them would still compile and only show up as
                        // text in the wrong place. Keep the order in step with
                        // ChooseTimerBinding's constructor.
                        val bindingR = ChooseTimerBinding(
                            view as FrameLayout, contentLayout, checkingEveryValue,
                            continuousUseLabel, continuousUseValue, detoxLabel, detoxValue, firstPickupLabel,
                            firstPickupValue, lastPickupLabel, lastPickupValue, pickupsValue, screenTimeValue,
                            sleepTimeLabel, sleepTimeValue, topView, notPrepareIcon, notPrepareLayout
                        )
                        return LayoutViewHolder(bindingR)
                    }
                    // Same failure path as above. It runs only after the first null lookup in the
                    // daily layout.
                    throw NullPointerException(
                        "Missing required view with ID: " + view.resources.getResourceName(missingId)
                    )
                }
                // Any non-zero type gets the other layout, with the chart, average, total and tips
                // views.
                val view = LayoutInflater.from(parent.context).inflate(
                    LayoutRes.report_item_view_other, null, false
                )
                var missingId = ResourceIds.report_item_view_bottom
                run {
                    if (ViewBindings.findChildViewById(view, missingId) as ReportItemViewBottom? == null) return@run
                    missingId = ResourceIds.report_item_view_bottom_tips
                    val bottomTips = ViewBindings.findChildViewById(view, missingId) as CustomTextView? ?: return@run
                    missingId = ResourceIds.report_item_view_bottom_tips_icon
                    val tipsIcon = ViewBindings.findChildViewById(view, missingId) as ImageView? ?: return@run
                    missingId = ResourceIds.report_item_view_daily_top
                    val topView = ViewBindings.findChildViewById<View>(view, missingId) ?: return@run
                    // Unlike the daily layout, this one hands the wrapped ReportTopBinding to the
                    // holder, and bind reads it back as dailyTop.
                    val dailyTop = ReportTopBinding.bind(topView)
                    missingId = ResourceIds.report_item_view_data_layout
                    if (ViewBindings.findChildViewById(view, missingId) as ConstraintLayout? == null) return@run
                    missingId = ResourceIds.report_item_view_other_avg
                    val avgTitle = ViewBindings.findChildViewById(view, missingId) as CustomTextView? ?: return@run
                    missingId = ResourceIds.report_item_view_other_avg_value
                    val avgValue = ViewBindings.findChildViewById(view, missingId) as CustomTextView? ?: return@run
                    missingId = ResourceIds.report_item_view_other_chart
                    val chart = ViewBindings.findChildViewById(view, missingId) as DurationChartView? ?: return@run
                    missingId = ResourceIds.report_item_view_other_total
                    val totalTitle = ViewBindings.findChildViewById(view, missingId) as CustomTextView? ?: return@run
                    missingId = ResourceIds.report_item_view_other_total_guide
                    if (ViewBindings.findChildViewById(view, missingId) as Guideline? == null) return@run
                    missingId = ResourceIds.report_item_view_other_total_value
                    val totalValue = ViewBindings.findChildViewById(view, missingId) as CustomTextView? ?: return@run
                    missingId = ResourceIds.report_item_view_shadow_guide_view
                    if (ViewBindings.findChildViewById<View>(view, missingId) == null) return@run
                    // The root must be a ConstraintLayout here, while the daily layout's root must
                    // be a FrameLayout.
                    val bindingReport = HomeLayoutBinding(
                        view as ConstraintLayout, bottomTips, tipsIcon, dailyTop,
                        avgTitle, avgValue, chart, totalTitle, totalValue, 10
                    )
                    return FrameViewHolder(bindingReport)
                }
                throw NullPointerException(
                    "Missing required view with ID: " + view.resources.getResourceName(missingId)
                )
            }
        }
    }

    /**
     * Each branch casts holder to the type that the same branch of onCreateViewHolder built. This
     * only lines up because both methods switch on the same fixed viewType, and in report mode on
     * the same per-item type.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {

        when (viewType) {
            0 -> {
                val timelineViewHolder = holder as TimelineViewHolder
                val operationSource = source as TimelineOperationView
                val tagItems = operationSource.tagItems
                val operationItems = operationSource.operationItems
                val operationSize = operationItems.size

                val itemView = timelineViewHolder.itemView
                val operationItemViewBinding = timelineViewHolder.binding

                // Positions at or past the operation count are tags. With 3 operations, position 4
                // maps to tagItems[1]. Both branches set icon visibility, text, colour and
                // listener, so a recycled row keeps nothing from its last use.
                if (position >= operationSize) {
                    val obj = tagItems[position - operationSize] as Tag
                    val tagIconView = operationItemViewBinding.tagIcon as TagIconView
                    tagIconView.setVisibility(View.VISIBLE)
                    tagIconView.setTagData(obj)
                    val compactTitle = obj.compactTitle()

                    val custom = operationItemViewBinding.label as CustomTextView
                    custom.setText(compactTitle)
                    custom.setTextColor(ResourceUtils.getColor2(ColorRes.textColorPrimary))
                    // Tag rows hand the Tag object itself to the listener, together with the
                    // operation source.
                    itemView.setOnClickListener(ActionClickListener(0, operationSource, obj))
                } else {
                    val obj2: OperationItem = operationItems[position] as OperationItem
                    val tagIconView2 = operationItemViewBinding.tagIcon as TagIconView
                    tagIconView2.setVisibility(View.GONE)

                    val textColor =
                        ResourceUtils.getColor2(obj2.textColorResId)
                    val custom2 =
                        operationItemViewBinding.label as CustomTextView
                    custom2.setTextColor(textColor)
                    custom2.setText(obj2.str)
                    // Operation rows hand over only the position, so whatever handles the click
                    // has to index operationItems with it.
                    itemView.setOnClickListener(ClickHandler(position, 0, operationSource))
                }

                // the last row has no divider below it
                (operationItemViewBinding.divider as View).setVisibility(
                    if (position != getItemCount() - 1) (View.VISIBLE) else View.GONE
                )
                return
            }

            1 -> {
                // The holder is cast and its listener is replaced on every bind, including for
                // empty days.
                val dateItemViewHolder = holder as DateItemViewHolder
                val calendarRow = source as CalendarRowViewHolder
                // The listener gets the row source and the holder itself rather than a position
                // value.
                val dateListener = ActionClickListener(2, calendarRow, dateItemViewHolder)
                val itemView = dateItemViewHolder.itemView
                itemView.setOnClickListener(dateListener)
                val monthData = calendarRow.monthData
                val dailyData = calendarRow.days[position]
                val calendarDateItemView = dateItemViewHolder.dateItemView
                val itemViewBinding = calendarDateItemView.binding

                // A null day is only hidden. The other fields keep values from an earlier bind
                // until the cell shows a day again, and then all of them are set anew.
                if (dailyData == null) {
                    calendarDateItemView.visibility = View.GONE
                } else {
                    calendarDateItemView.visibility = View.VISIBLE
                    val textView = itemViewBinding.content as CustomTextView
                    val calendar = Calendar.getInstance()
                    // Calendar.getInstance uses the default time zone and locale, so the day
                    // number follows the device's settings.
                    calendar.timeInMillis = dailyData.date.time
                    textView.setText(calendar[Calendar.DAY_OF_MONTH].toString())

                    // Today's cell gets its own background. DateUtils.isToday compares against the
                    // current time in the default time zone.
                    val tempNumber =
                        if (DateUtils.isToday(dailyData.date.time)) ColorRes.calendar_date_item_view_today_bkg else ColorRes.calendar_date_item_view_bkg
                    val backgroundView = itemViewBinding.backgroundView as View
                    backgroundView.setBackgroundResource(tempNumber)

                    // A duration of -1 marks a day with no data, so the cell is disabled and
                    // dimmed to half alpha. A duration of 0 means data with no usage: the cell
                    // stays enabled but shows no bar.
                    val isDailyDataValid = dailyData.durationMillis != -1L
                    itemView.isEnabled = isDailyDataValid
                    itemView.alpha = if (isDailyDataValid) 0.99607843f else 0.5f
                    val tempInt: Long = dailyData.durationMillis
                    val durationText = itemViewBinding.durationText as FitTextView
                    val progressView = itemViewBinding.progressView as View
                    // The bar and duration label appear only when there is usage. Both 0 and -1
                    // hide them, so no division happens for those values.
                    if (tempInt != 0L && tempInt != -1L) {
                        progressView.visibility = View.VISIBLE
                        durationText.visibility = View.VISIBLE

                        // The bar's full height stands for the month's focus maximum in focus
                        // mode, and otherwise for the screen-time limit from settings.
                        val tempNumbers = if (monthData.isFocus) {
                            monthData.focusMaxDailyDuration
                        } else {
                            AppSettings.screenTimeLimit()
                        }
                        // In focus mode the bar colour is fixed. Otherwise a day at or over the
                        // limit takes the home ring colour, and a day under it takes the normal
                        // progress colour.
                        val tempNumner =
                            if (monthData.isFocus) ColorRes.calendar_date_item_view_focus_progress_bkg
                            else
                                if (dailyData.durationMillis >= tempNumbers) ColorRes.home_screen_time_ring_progress_bkg
                                else ColorRes.calendar_date_item_view_progress_bkg
                        progressView.setBackgroundResource(tempNumner)
                        // Example: 90 minutes against a 120-minute limit gives 0.75. 3 hours
                        // against a 2-hour limit gives 1.5, which is clamped to 1 below.
                        var progress = dailyData.durationMillis.toFloat() / tempNumbers

                        // The negated comparison also turns Infinity from a zero limit into 1,
                        // because 1.0f > Infinity is false.
                        if (!(1.0f > progress)) {
                            progress = 1.0f
                        }
                        val layoutParams =
                            progressView.layoutParams as ConstraintLayout.LayoutParams
                        layoutParams.matchConstraintPercentHeight = progress
                        // Only a full bar is pinned to the background's top. Otherwise the top
                        // constraint is set to -1, ConstraintLayout's unset value, and the percent
                        // height alone sizes the bar.
                        if (progress == 1.0f) {
                            layoutParams.topToTop = backgroundView.id
                        } else {
                            layoutParams.topToTop = -1
                        }
                        layoutParams.matchConstraintPercentHeight = progress
                        progressView.layoutParams = layoutParams
                        durationText.setText(
                            DateUtils2.formatDuration(dailyData.durationMillis, abbr = true)
                        )
                        // Progress above 0.2 switches the label to white, and anything lower uses
                        // the primary text colour. For example, 0.75 gives white and 0.1 gives
                        // primary.
                        val textProgressNumber =
                            if (progress > 0.2f) ColorRes.white else ColorRes.textColorPrimary
                        durationText.setTextColorResId(textProgressNumber)
                    } else {
                        progressView.visibility = View.GONE
                        durationText.visibility = View.GONE
                    }
                }
                return
            }

            2 -> {
                val circularProgressViewHolder = holder as CircularProgressViewHolder
                val homeFragment = source as HomeFragment
                // Each page asks the presenter for the report at its own position, and HomeViews
                // fills the screen-time binding from it.
                val homeDailyData = homeFragment.getHomePresenter().getReportAt(position)
                HomeViews.bindScreenTime(circularProgressViewHolder.binding, homeDailyData)
                return
            }

            3 -> {
                val proItemViewHolder = holder as ProItemViewHolder
                // Rows index straight into the same items list that getItemCount measured.
                val proItem: ProItem = (source as ProRecyclerView).items[position]
                val proItemViewBinding = proItemViewHolder.binding
                (proItemViewBinding.third as CustomTextView).setText(proItem.title)
                val imageView = proItemViewBinding.second as ImageView
                val tempVavue = proItem.iconRes
                // The icon is optional. Clearing the drawable stops a recycled row from showing
                // the previous item's icon.
                if (tempVavue == null) {
                    imageView.setImageDrawable(null)
                } else {
                    imageView.setImageResource(tempVavue)
                }
                return
            }

            else -> {
                // The type is recomputed from the item, so it always matches the holder type that
                // onCreateViewHolder chose for this position.
                val itemViewType = getItemViewType(position)
                val itemSource = source as ItemSource
                if (itemViewType != 0) {
                    if (itemViewType == 1) {
                        val frameViewHolder = holder as FrameViewHolder
                        // as? gives null for any item that is not a ChartReportItem. In that case
                        // every text below is set to null, while the chart, tips icon and bottom
                        // tips keep their previous contents.
                        val duration1 = itemSource.getItem(position) as? ChartReportItem
                        val reportItemViewBottomBinding = frameViewHolder.binding
                        (reportItemViewBottomBinding.chart as DurationChartView).setMarker(null)
                        val dailyTop = reportItemViewBottomBinding.dailyTop as ReportTopBinding
                        (dailyTop.primary as FitTextView).setText(duration1?.host as String?)
                        (dailyTop.secondary as FitTextView).setText(duration1?.dateTips)
                        (reportItemViewBottomBinding.avgTitle as CustomTextView).setText(duration1?.avgTitle)
                        val reportItemViewBottomAvgValue = reportItemViewBottomBinding.avgValue as CustomTextView
                        reportItemViewBottomAvgValue.setText(duration1?.avgValue)
                        (reportItemViewBottomBinding.totalTitle as CustomTextView).setText(duration1?.totalTitle)

                        // A missing item or a missing totalValue leaves the total text null.
                        // Otherwise surrounding whitespace is trimmed before display.
                        val totalTextToDisplay: String? = if (duration1 != null) {
                            val totalValue = duration1.totalValue
                            if (totalValue != null) {
                                totalValue.trim().toString()
                            } else {
                                null
                            }
                        } else {
                            null
                        }

                        val itemBinding = reportItemViewBottomBinding.totalValue as CustomTextView
                        itemBinding.setText(totalTextToDisplay)

                        // Resizing runs only after both texts are set, and only on views whose
                        // text is non-empty.
                        for (textView in arrayOf(reportItemViewBottomAvgValue, itemBinding)) {
                            if (!TextUtils.isEmpty(textView.text)) {
                                TextSpanUtils.resizeText(textView)
                            }
                        }

                        // The chart data, trend icon and bottom tips are updated only when there
                        // is a chart item.
                        if (duration1 != null) {
                            (reportItemViewBottomBinding.chart as DurationChartView).updateChart(
                                duration1.chartData,
                                false
                            )
                            val tipsIcon = reportItemViewBottomBinding.tipsIcon as ImageView
                            val selected = duration1.selected
                            // selected is a nullable Boolean. null clears the icon, true picks the
                            // increased icon and false picks the decreased one.
                            if (selected == null) {
                                tipsIcon.setImageDrawable(null)
                            } else {
                                val tempNumner =
                                    if (selected) DrawableRes.report_increased_ic else DrawableRes.report_decreased_ic
                                tipsIcon.setImageResource(tempNumner)
                            }
                            (reportItemViewBottomBinding.bottomTips as CustomTextView).setText(duration1.bottomTips)
                        }
                    }
                } else {
                    // Daily rows always come here because getItemViewType gave them type 0.
                    val layoutViewHolder = holder as LayoutViewHolder
                    val dailyItem: DailyReportItem? = itemSource.getItem(position) as? DailyReportItem
                    val binding1 = layoutViewHolder.binding
                    // Compared with equals against ReportPresenter.emptySummary. A match shows the
                    // placeholder layout and hides the content. Any other item, including null,
                    // fills the content, and each missing value becomes an empty string.
                    if (dailyItem == ReportPresenter.emptySummary) {
                        binding1.notPrepareLayout.setVisibility(View.VISIBLE)
                        val context = layoutViewHolder.itemView.context
                        var drawable: Drawable? = null
                        // Loaded with the context's theme so that themed attributes inside the
                        // drawable resolve.
                        val emptyIcon = DrawableLoader.getDrawable(
                            context.resources,
                            DrawableRes.time_line_empty_icon,
                            context.theme
                        )
                        // mutate() is called before tinting, so the colour filter changes only
                        // this drawable and not others loaded from the same resource, which share
                        // state until mutated.
                        val tintColor = ColorLoader.getColor(
                            context.resources,
                            ColorRes.setting_title_text_color,
                            context.theme
                        )
                        // If the drawable cannot be loaded, drawable stays null and the icon is
                        // cleared.
                        if (emptyIcon != null) {
                            emptyIcon.mutate().setColorFilter(tintColor, PorterDuff.Mode.SRC_ATOP)
                            drawable = emptyIcon
                        }
                        binding1.notPrepareIcon.setImageDrawable(drawable)
                        binding1.contentLayout.setVisibility(View.GONE)
                    } else {
                        // Both layouts get their visibility set in each branch, so a recycled row
                        // never shows placeholder and content together.
                        binding1.notPrepareLayout.setVisibility(View.GONE)
                        binding1.contentLayout.setVisibility(View.VISIBLE)
                        // rows that are only shown to pro users
                        val textViews = arrayOf<CustomTextView>(
                            binding1.detoxLabel,
                            binding1.detoxValue,
                            binding1.continuousUseLabel,
                            binding1.continuousUseValue,
                            binding1.firstPickupLabel,
                            binding1.firstPickupValue as CustomTextView,
                            binding1.lastPickupLabel as CustomTextView,
                            binding1.lastPickupValue as CustomTextView,
                            binding1.sleepTimeLabel as CustomTextView,
                            binding1.sleepTimeValue as CustomTextView
                        )

                        // Visibility is re-applied from ProState.isPro on every bind, so a change
                        // in pro state shows on the next bind.
                        textViews.forEach {
                            it.setVisibility(if (ProState.isPro) View.VISIBLE else View.GONE)
                        }
                        // The screen-time value also takes a different text size depending on pro
                        // state.
                        val tempText =
                            if (ProState.isPro) DimenIds.report_item_view_screen_time_text_size else DimenIds.report_item_view_screen_time_not_pro_text_size
                        val screenTimeNumber = binding1.screenTimeValue as CustomTextView
                        screenTimeNumber.setTextSizePixelResId(tempText)

                        // The stored top view is wrapped again on each bind to reach its primary
                        // and secondary texts.
                        val dailyTop = ReportTopBinding.bind(binding1.dailyTop)
                        (dailyTop.primary as FitTextView).setText(dailyItem?.host as String?)
                        (dailyTop.secondary as FitTextView).setText(dailyItem?.dateTips)

                        val daily = dailyItem?.daily
                        // Every value falls back to an empty string when daily is null, and the
                        // resize pass at the end then skips it.
                        val text3: String =
                            if (daily == null) "" else DateUtils2.formatDuration(daily.pickupDuration, allCaps = true)
                        screenTimeNumber.setText(text3)
                        (binding1.pickupsValue as CustomTextView).setText(
                            if (daily == null) "" else Logger.formatNumber(daily.pickupTimes)
                        )

                        // checkingEvery is converted with toLong before formatting, unlike the
                        // other durations.
                        val text1: String =
                            if (daily == null) "" else DateUtils2.formatDuration(daily.checkingEvery.toLong(), allCaps = true)
                        binding1.checkingEveryValue.setText(text1)

                        binding1.continuousUseValue.setText(
                            if (daily == null) "" else DateUtils2.formatDuration(daily.maxContinuousUse, allCaps = true)
                        )

                        val text2: String =
                            if (daily == null) "" else DateUtils2.formatDuration(daily.bestDetox, allCaps = true)
                        binding1.detoxValue.setText(text2)

                        // pickup times are stored as offsets from the start of the day
                        val dayStart = DateUtils2.startOfDay(Date()).time
                        // A stored 0 counts as no pickup and shows blank. Otherwise the offset is
                        // added to the start of the current day: an offset of 8 hours becomes
                        // today at 08:00, which formatTime then renders.
                        val firstPickup =
                            if (daily == null || daily.firstPickup == 0L) "" else DateUtils2.formatTime(Date(daily.firstPickup + dayStart))
                        (binding1.firstPickupValue as CustomTextView).setText(firstPickup)

                        // Same rule as the first pickup, except that formatTime also receives
                        // dailyTimeEarlyAm = true.
                        val lastPickup =
                            if (daily == null || daily.lastPickup == 0L) "" else DateUtils2.formatTime(Date(daily.lastPickup + dayStart), dailyTimeEarlyAm = true)
                        (binding1.lastPickupValue as CustomTextView).setText(lastPickup)

                        // Sleep time follows the same pattern as the other durations: blank
                        // without data, otherwise formatted in capitals.
                        val sleepTimeNumberText: String =
                            if (daily == null) "" else DateUtils2.formatDuration(daily.sleepTime, allCaps = true)
                        (binding1.sleepTimeValue as CustomTextView).setText(sleepTimeNumberText)

                        // All eight value views go through the resize pass, including pro-only
                        // ones hidden above.
                        val valueViews = arrayOf<CustomTextView>(
                            binding1.screenTimeValue as CustomTextView,
                            binding1.pickupsValue as CustomTextView,
                            binding1.checkingEveryValue,
                            binding1.detoxValue,
                            binding1.continuousUseValue,
                            binding1.firstPickupValue as CustomTextView,
                            binding1.lastPickupValue as CustomTextView,
                            binding1.sleepTimeValue as CustomTextView
                        )
                        // Empty texts are skipped, so rows without data are left as they are.
                        for (textView in valueViews) {
                            if (!TextUtils.isEmpty(textView.text)) {
                                TextSpanUtils.resizeText(textView)
                            }
                        }
                    }
                }
            }
        }
    }
}
