/*
 * Renders one page of focus statistics as a stack of cards: four overview title/value pairs, a
 * duration chart, a block chart with a time axis, and a pie chart with a tag list. The init block
 * inflates the layout, builds each card's binding by hand and fails fast if a required view is
 * absent. Callers pass a PageData to setData, which fills every card, rebuilds the axis labels and
 * tag rows from scratch, and picks share or pro header icons from ProState. The tag card reads the
 * shared ColorPalette.selectedIndex, so cycleColorAndRefresh advances that index and redraws only
 * the tag card.
 */
package com.solviria.offscreen.focus.statistic

import androidx.recyclerview.widget.RecyclerView
import app.calendar.ActionClickListener
import app.chart.DATE_FORMAT
import app.core.PageManager
import app.core.ResourceUtils
import binding.ChooseEmojiBinding
import app.focus.click.ColorPalette
import app.log.DateUtils2
import app.log.TextSpanUtils
import app.res2.ColorRes
import app.res2.DimenIds
import app.res2.DrawableRes
import app.res2.LayoutRes
import app.res2.ResourceIds
import app.res2.StringResources
import binding.CreateTagBinding
import app.util.bindPieItem
import binding.PanelBinding
import com.solviria.offscreen.data.db.module.App
import com.solviria.offscreen.newStatistic.INewStatisticView
import com.solviria.offscreen.view.CustomTextView
import com.solviria.offscreen.view.chart.DurationChartView
import com.solviria.offscreen.view.chart.NewStatisticPieChart
import binding.AddFocusBinding
import aldatia.ui.AppStatisticLaunchListener
import aldatia.ui.PageDataClickListener
import aldatia.ui.PieMillisSelector
import binding.FocusGeneralSettingBinding
import binding.ChooseTimerBinding
import app.pro.ProState
import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Guideline
import androidx.core.view.isVisible
import androidx.viewbinding.ViewBindings
import java.util.Calendar
import java.util.Date
import java.util.Locale

/**
 * Built only from a Context and attributes, so it can be inflated from XML; the whole child
 * hierarchy is created in init.
 */
class AldaTiaItemView(
    context: Context,
    attrs: AttributeSet?,
) : FrameLayout(context, attrs) {
    /**
     * Assigned at the end of init from the hand-built card bindings, so nothing may read it before
     * init completes.
     */
    val binding: PanelBinding
    /**
     * Holds the block, tag and duration masks once init runs; the showProMask setter walks this
     * list.
     */
    private val proMaskViews: MutableList<View> = mutableListOf()
    /**
     * Starts false to match init, which hides each mask; setting it shows or hides all three masks
     * together.
     */
    var showProMask: Boolean = false
        set(value) {
            field = value
            proMaskViews.forEach {
                it.isVisible = field
            }
        }

    init {
        // Inflates with this view as parent and attaches the result, so the card roots looked up
        // below are found inside this view.
        LayoutInflater.from(context).inflate(LayoutRes.focus_statistic_item_view, this)

        val blockRoot = findRequiredView<View>(ResourceIds.focus_statistic_item_view_block_chart)
        val blockChart = blockRoot.findRequiredView<AldaTiaBlockChartView>(ResourceIds.focus_statistic_block_chart)
        // Looked up only to require that the layout contains it; the returned view is not kept.
        blockRoot.findRequiredView<LinearLayout>(ResourceIds.focus_statistic_block_chart_layout)
        val blockProMask = blockRoot.findRequiredView<View>(ResourceIds.focus_statistic_block_chart_pro_mask)
        val blockTimeLayout = blockRoot.findRequiredView<LinearLayout>(ResourceIds.focus_statistic_block_chart_time_layout)
        val blockTipsIcon = blockRoot.findRequiredView<View>(ResourceIds.focus_statistic_block_chart_tips_icon)
        val blockTipsText = blockRoot.findRequiredView<CustomTextView>(ResourceIds.focus_statistic_block_chart_tips_text)
        val blockTopLayout =
            blockRoot.findRequiredView<AldaTiaCardTopLayout>(ResourceIds.focus_statistic_block_chart_top_layout)
        // Casting the root to ConstraintLayout throws ClassCastException if the layout gives this
        // card a different root type.
        val block = AddFocusBinding(
            blockRoot as ConstraintLayout,
            blockChart,
            blockProMask,
            blockTimeLayout,
            blockTipsIcon,
            blockTipsText,
            blockTopLayout
        )

        val durationRoot = findRequiredView<View>(ResourceIds.focus_statistic_item_view_duration_chart)
        val durationChart = durationRoot.findRequiredView<DurationChartView>(ResourceIds.focus_statistic_duration_chart)
        val durationTopLayout =
            durationRoot.findRequiredView<AldaTiaCardTopLayout>(ResourceIds.focus_statistic_duration_chart_top_layout)
        val durationProMask = durationRoot.findRequiredView<View>(ResourceIds.focus_statistic_duration_pro_mask)
        val duration = ChooseEmojiBinding(durationRoot as ConstraintLayout, durationChart, durationTopLayout, durationProMask)

        val container = findRequiredView<LinearLayout>(ResourceIds.focus_statistic_item_view_layout)

        val overviewRoot = findRequiredView<View>(ResourceIds.focus_statistic_item_view_overview)
        val timeTitle = overviewRoot.findRequiredView<CustomTextView>(ResourceIds.focus_statistic_overview_time)
        val timeValue = overviewRoot.findRequiredView<CustomTextView>(ResourceIds.focus_statistic_overview_time_value)
        val timesTitle = overviewRoot.findRequiredView<CustomTextView>(ResourceIds.focus_statistic_overview_times)
        val timesValue = overviewRoot.findRequiredView<CustomTextView>(ResourceIds.focus_statistic_overview_times_value)
        val totalTimeTitle = overviewRoot.findRequiredView<CustomTextView>(ResourceIds.focus_statistic_overview_total_time)
        val totalTimeValue =
            overviewRoot.findRequiredView<CustomTextView>(ResourceIds.focus_statistic_overview_total_time_value)
        val totalTimesTitle = overviewRoot.findRequiredView<CustomTextView>(ResourceIds.focus_statistic_overview_total_times)
        // Another lookup kept only as a presence check, so a layout without the guideline fails
        // here.
        overviewRoot.findRequiredView<Guideline>(ResourceIds.focus_statistic_overview_total_times_guide)
        val totalTimesValue =
            overviewRoot.findRequiredView<CustomTextView>(ResourceIds.focus_statistic_overview_total_times_value)
        val overview = ChooseTimerBinding(
            overviewRoot as ConstraintLayout,
            timeTitle,
            timeValue,
            timesTitle,
            timesValue,
            totalTimeTitle,
            totalTimeValue,
            totalTimesTitle,
            totalTimesValue,
            7
        )

        val tagRoot = findRequiredView<View>(ResourceIds.focus_statistic_item_view_tag_duration_chart)
        val tagChangeColor = tagRoot.findRequiredView<View>(ResourceIds.focus_statistic_tag_change_color)
        val tagChart = tagRoot.findRequiredView<NewStatisticPieChart>(ResourceIds.focus_statistic_tag_chart)
        val tagProMask = tagRoot.findRequiredView<View>(ResourceIds.focus_statistic_tag_chart_pro_mask)
        val tagTopLayout = tagRoot.findRequiredView<AldaTiaCardTopLayout>(ResourceIds.focus_statistic_tag_chart_top_layout)
        val tagList = tagRoot.findRequiredView<LinearLayout>(ResourceIds.focus_statistic_tag_list)
        val tagListSeparator = tagRoot.findRequiredView<View>(ResourceIds.focus_statistic_tag_list_separator)
        val tagListViewAll = tagRoot.findRequiredView<CustomTextView>(ResourceIds.focus_statistic_tag_list_view_all)
        val tag = FocusGeneralSettingBinding(
            tagRoot as ConstraintLayout,
            tagChangeColor,
            tagChart,
            tagProMask,
            tagTopLayout,
            tagList,
            tagListSeparator,
            tagListViewAll
        )

        // The argument order decides which property exposes each card; later code reaches the tag
        // card as chartPanel, the block card as toolbar, the duration card as listView and the
        // overview as settingsPanel.
        binding = PanelBinding(this, block, duration, container, overview, tag)
        proMaskViews += blockProMask
        proMaskViews += tagProMask
        proMaskViews += durationProMask
        // Each mask starts hidden and gets the same click listener, so toggling showProMask later
        // needs no further wiring.
        proMaskViews.forEach {
            it.isVisible = false
            it.setOnClickListener(ActionClickListener(2))
        }
    }

    // Looks up a child view that the layout must contain and fails with its resource name otherwise
    private fun <T : View> View.findRequiredView(id: Int): T =
        ViewBindings.findChildViewById<T>(this, id)
            ?: throw NullPointerException("Missing required view with ID: " + resources.getResourceName(id))

    /**
     * Fills the tag pie card; it is also called from cycleColorAndRefresh, so it must rebuild its
     * rows from scratch each time.
     */
    private fun setDurationChart(data: INewStatisticView.PageData) {
        binding.chartPanel.changeColor.apply {
            // The colour button is hidden when pieListData is null or holds no items, since there
            // are then no slices to recolour.
            isVisible = data.pieListData?.itemList.isNullOrEmpty().not()
            setOnClickListener(PageDataClickListener(this@AldaTiaItemView, data))
            background = GradientDrawable().apply {
                // Uses the first colour of the selected palette, which is also the colour the
                // first tag row gets from colorList below.
                setColor(ColorPalette.colors[ColorPalette.selectedIndex][0])
                shape = GradientDrawable.OVAL
            }
        }

        binding.chartPanel.topLayout.setOnShareClickListener(
            PageDataClickListener(data, this@AldaTiaItemView, 1)
        )
        // A null pieListData hides the whole card through the run branch at the end.
        data.pieListData?.let { pieData ->
            binding.chartPanel.root.isVisible = true
            binding.chartPanel.topLayout.setTitle(data.pieListData.title)
            binding.chartPanel.chart.setFocusTagListData(pieData)
            val timeRange = data.timeRange
            val pagePosition = data.pagePosition
            val maxShowCount = pieData.maxShowCount
            val itemList = pieData.itemList
            // Rows are added on every call, so the old ones must be removed first or repeated
            // calls would stack them.
            binding.chartPanel.tagList.removeAllViews()
            // With no items, the view-all row is hidden and three placeholder rows with the normal
            // gap are shown instead.
            if (itemList.isEmpty()) {
                setShowTagListViewAll(false)
                repeat(3) {
                    val emptyView = LayoutInflater.from(context)
                        .inflate(LayoutRes.focus_statistic_tag_list_empty_item_view, null)
                    emptyView.layoutParams = RecyclerView.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                    ).apply {
                        topMargin = ResourceUtils.getDimensionPixelSize2(DimenIds.focus_statistic_tag_duration_item_gap)
                    }
                    binding.chartPanel.tagList.addView(emptyView)
                }
            } else {
                val colorArray = ColorPalette.colors[ColorPalette.selectedIndex]
                val colorList = ArrayList<Int>()
                // Colours repeat through the palette by index; with a five-colour palette, seven
                // items get palette colours 0, 1, 2, 3, 4, 0, 1.
                for (index in 0 until itemList.size) {
                    colorList.add(colorArray[index % colorArray.size])
                }
                val getValueTask = PieMillisSelector
                // The total sums every item, not only the shown ones; for values 50, 30 and 20
                // with maxShowCount 2, two rows are shown and each gets a total of 100.
                var totalValue = 0L
                for (item in itemList) {
                    totalValue += getValueTask(item)
                }
                // Shows at most maxShowCount rows; a smaller list shows every item.
                for (index in 0 until minOf(itemList.size, maxShowCount)) {
                    val item = itemList[index]
                    val itemBinding = CreateTagBinding.inflate(LayoutInflater.from(context))
                    itemBinding.root.layoutParams = RecyclerView.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                    ).apply {
                        topMargin = ResourceUtils.getDimensionPixelSize2(DimenIds.focus_statistic_tag_duration_item_gap)
                    }
                    bindPieItem(itemBinding, totalValue, colorList[index], item, timeRange, pagePosition)
                    binding.chartPanel.tagList.addView(itemBinding.root)
                }
                // The view-all row appears only when some items were left out, for example 5 items
                // with maxShowCount 3.
                setShowTagListViewAll(itemList.size > maxShowCount)
                // Only a list whose first item wraps an App gets a view-all handler here.
                if (itemList.firstOrNull()?.data is App) {
                    binding.chartPanel.viewAll.setOnClickListener(
                        AppStatisticLaunchListener(
                            timeRange,
                            pagePosition,
                            itemList,
                            this@AldaTiaItemView
                        )
                    )
                }
            }
        } ?: run {
            binding.chartPanel.root.isVisible = false
        }
    }

    /**
     * Fills every card from one PageData; each share button gets its own PageDataClickListener
     * carrying a different number.
     */
    fun setData(data: INewStatisticView.PageData) {
        binding.listView.topLayout.setOnShareClickListener(
            PageDataClickListener(data, this@AldaTiaItemView, 2)
        )
        setDurationChart(data)

        binding.toolbar.topLayout.setOnShareClickListener(
            PageDataClickListener(data, this@AldaTiaItemView, 3)
        )
        // Titles and values are paired by index in the order total time, total times, time, times;
        // a list shorter than four leaves the remaining views with null text.
        binding.settingsPanel.let { panel ->
            listOf(panel.totalTimeTitle, panel.totalTimesTitle, panel.timeTitle, panel.timesTitle).forEachIndexed { index, textView ->
                textView.text = data.overviewData.titleList.getOrNull(index)
            }
            listOf(panel.totalTimeValue, panel.totalTimesValue, panel.timeValue, panel.timesValue).forEachIndexed { index, textView ->
                textView.apply {
                    text = data.overviewData.valueList.getOrNull(index)
                    // Resized after the text is set, because the sizing works on the new value.
                    TextSpanUtils.resizeText(textView)
                }
            }
        }
        binding.listView.topLayout.setTitle(data.chartData.title)
        binding.listView.chart.updateChart(data.chartData, false)
        binding.toolbar.topLayout.setTitle(data.blockListData.title)
        binding.toolbar.blockChart.setData(data)
        // The tips icon takes the colour the block chart reports as hasDataColor, matching it to
        // the chart's filled cells.
        binding.toolbar.tipsIcon.setBackgroundColor(binding.toolbar.blockChart.hasDataColor)
        binding.toolbar.tipsText.text = ResourceUtils.getFormattedString(
            StringResources.focus_statistic_block_chart_tips,
            DateUtils2.formatDuration(INewStatisticView.BlockListData.durationOf(data.blockListData.timeRange))
        )

        val timeRange = data.blockListData.timeRange
        val dateList = data.chartData.dateList
        // Axis labels are rebuilt on every call; labels alternate with weighted spacers so they
        // spread evenly across the width.
        binding.toolbar.blockTimeLayout.removeAllViews()
        val calendar = Calendar.getInstance()
        // timeRange 1 gives weekday names per date, 2 gives day numbers, 3 gives every third date,
        // and anything else gives hours of one day.
        when (timeRange) {
            1 -> {
                dateList.forEachIndexed { index, date ->
                    calendar.time = date
                    if (index != 0) {
                        addSpacer()
                    }
                    // Calendar counts Sunday as 1 and Saturday as 7, and WEEK_DAY_NAMES holds them
                    // in that order from index 0.
                    addLabel(
                        ResourceUtils.getString2(
                            DateUtils2.WEEK_DAY_NAMES[calendar[Calendar.DAY_OF_WEEK] - 1]
                        )
                    )
                }
            }
            2 -> {
                // With 31 dates the step is 6, giving labels 1, 7, 13, 19, 25 and 31; with 28
                // dates the step is 7, giving 1, 8, 15 and 22.
                val labelStep = if (dateList.size < 30) 7 else 6
                var lastDay = 0
                for (day in 0..dateList.size - 1 step labelStep) {
                    if (day != 0) {
                        addSpacer()
                    }
                    addLabel("${day + 1}")
                    lastDay = day
                }
                // Adds the final day when the loop missed it: for 28 dates the last label was 22,
                // so 28 is appended; for 31 dates 31 was already shown.
                if (lastDay + 1 < dateList.size) {
                    addSpacer()
                    addLabel("${dateList.size}")
                }
            }
            3 -> {
                // With 12 dates, indices 0, 3, 6 and 9 are labelled here and the last date, index
                // 11, is appended below.
                for (index in 0..dateList.size - 1 step 3) {
                    calendar.time = dateList[index]
                    if (index != 0) {
                        addSpacer()
                    }
                    addLabel(formatDate(calendar))
                }
                // With an empty list the calendar keeps the current time, so a single spacer and a
                // label for the current date are still added.
                if (dateList.isNotEmpty()) {
                    calendar.time = dateList.last()
                }
                addSpacer()
                addLabel(formatDate(calendar))
            }
            else -> {
                // Produces five labels for hours 0, 6, 12, 18 and 24; the lenient Calendar turns
                // hour 24 into midnight of the next day.
                for (hour in 0..24 step 6) {
                    if (hour != 0) {
                        addSpacer()
                    }
                    calendar[Calendar.HOUR_OF_DAY] = hour
                    calendar[Calendar.MINUTE] = 0
                    addLabel(DateUtils2.formatTime(Date(calendar.timeInMillis)))
                }
            }
        }

        // Without pro, each header shows the pro icon and an example-data notice in place of the
        // share icon and page date.
        listOf(
            binding.listView.topLayout,
            binding.toolbar.topLayout,
            binding.chartPanel.topLayout,
        ).forEach {
            if (ProState.isPro) {
                it.setIconResId(DrawableRes.focus_statistic_item_share)
                it.setMsg(DateUtils2.formatDate(data.date, false))
            } else {
                it.setIconResId(DrawableRes.small_pro_icon)
                it.setMsg(ResourceUtils.getString2(StringResources.example_data_tips))
            }
        }
    }

    fun setShowTagListViewAll(isShow: Boolean) {
        // GONE rather than INVISIBLE, so the hidden separator and view-all row take no space in
        // the card.
        val visible = if (isShow) VISIBLE else GONE
        binding.chartPanel.separator.visibility = visible
        binding.chartPanel.viewAll.visibility = visible
    }

    fun addSpacer() {
        val spacer = View(context)
        // Zero width with weight 1 makes the spacers split the free width equally between labels.
        val params = LinearLayout.LayoutParams(0, 1, 1f)
        binding.toolbar.blockTimeLayout.addView(spacer, params)
    }

    fun addLabel(text: String) {
        val textView = CustomTextView(context).apply {
            setTextColorResId(ColorRes.textColorSecondary)
            setTextSizePixelResId(DimenIds.focus_statistic_block_time_text_size)
            setText(text)
        }
        // Wrap-content size lets the labels keep their natural width, while the spacers take the
        // rest.
        val params = FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        binding.toolbar.blockTimeLayout.addView(textView, params)
    }

    fun setContentBottomPadding(bottom: Int) {
        // Only the bottom padding changes; the other three sides keep their current values.
        binding.containerLayout.let {
            it.setPadding(it.paddingLeft, it.paddingTop, it.paddingRight, bottom)
        }
    }

    companion object {
        /**
         * Used as an index into the configuration's locale list, so formatDate reads the first
         * locale.
         */
        const val defaultIndex: Int = 0

        @JvmStatic
        fun cycleColorAndRefresh(view: AldaTiaItemView, data: INewStatisticView.PageData) {
            // Advances and wraps the palette; with four palettes, index 3 becomes 0.
            ColorPalette.selectedIndex = (ColorPalette.selectedIndex + 1) % ColorPalette.colors.size
            // Redraws only the tag card, the sole card that reads the palette here.
            view.setDurationChart(data)
        }

        @JvmStatic
        fun formatDate(calendar: Calendar): String {
            val locale = PageManager.resources2.configuration.locales[defaultIndex]
            // Compares only the language code, so any Chinese locale, whatever its region, takes
            // the month branch.
            val isChinese = TextUtils.equals(locale.language, Locale.CHINA.language)
            return if (isChinese) {
                "${calendar[Calendar.MONTH] + 1}${ResourceUtils.getString2(StringResources.time_month)}"
            } else {
                DATE_FORMAT.format(
                    calendar.time
                )
            }
        }
    }
}
