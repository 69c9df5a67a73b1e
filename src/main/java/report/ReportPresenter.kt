/*
 * Supplies the data for a paged report screen with four ranges (day, week, month and year) and
 * keeps the screen's title, range label and pager in step with the selected range. Page indexes
 * count back from Int.MAX_VALUE - 1, so the distance from that value sets how many periods back a
 * page shows. Day pages come from loadSummary, and the other ranges come from loadReportItem,
 * which also compares each period with the one before it. Both loaders cache their results by
 * index, and chart items are cached separately for each range. onPageCreate registers with
 * EventBus and selects the first range, and onPageDestroy unregisters and closes the Realm the
 * loaders read from.
 */
package report

import app.common.AppUtils2
import android.os.Bundle
import android.text.TextUtils
import androidx.viewpager2.widget.ViewPager2
import com.solviria.offscreen.data.db.module.Daily
import com.solviria.offscreen.report.ReportActivity
import com.solviria.offscreen.view.CustomTextView
import app.common.AppUtils
import app.core.PageManager
import app.core.ResourceUtils
import app.focus.PickupDurationMapper
import app.focus.ReadTaskLambda
import io.realm.Realm
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.concurrent.TimeUnit
import kotlin.math.abs
import mvp.BasePresenter
import org.greenrobot.eventbus.ThreadMode
import app.pro.ProUpdateEvent
import app.res2.StringResources
import app.settings.AppSettings
import app.statistic2.StatisticChartBuilder
import app.log.DateUtils2
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

/**
 * 报告页面的Presenter
 */
class ReportPresenter(private val rangeType: Int) : BasePresenter<ReportView>() {
    // 当前选中的范围类型
    var selectedRange: Int = -1

    // 各范围类型对应的初始页索引
    val indexLimits = hashMapOf(
        TYPE_DAY to Int.MAX_VALUE - 2,
        TYPE_WEEK to Int.MAX_VALUE - 1,
        TYPE_MONTH to Int.MAX_VALUE - 1,
        TYPE_YEAR to Int.MAX_VALUE - 1
    )

    // Realm实例
    private val realm: Realm = Realm.getDefaultInstance()

    // 数据源
    private val dataSource = StatisticChartBuilder(realm, 6)

    val eventHandler = ReportItemSource(this)

    // 缓存各类型对应的图表数据
    private val itemCaches: Array<MutableMap<Int, ChartReportItem>> = arrayOf(hashMapOf(), hashMapOf(), hashMapOf(), hashMapOf())

    // 缓存日报数据
    private val summaryCache: MutableMap<Int, DailyReportItem> = hashMapOf()

    // 日范围的索引为Int.MAX_VALUE - 1时返回false
    fun isNavigable(): Boolean = when(selectedRange) {
        TYPE_DAY -> indexLimits[TYPE_DAY] != Int.MAX_VALUE - 1
        else -> true
    }

    // 加载指定位置的日报数据
    fun loadSummary(index: Int): DailyReportItem {
        // A cached day page is returned at once, so its date and title stay fixed from the moment
        // it is first built.
        summaryCache[index]?.let { return it }
        // Worked example: index Int.MAX_VALUE - 2 gives Int.MAX_VALUE - 1 - index = 1, so the page
        // shows one day before now, while index Int.MAX_VALUE - 1 gets the shared empty page.
        val dailyReportItem = if (index == Int.MAX_VALUE - 1) emptySummary else {
            val maxDate = Date()
            val currentDate = DateUtils2.minusDays(maxDate, Int.MAX_VALUE - 1 - index)
            val rangeTitle = "${AppUtils2.formatDateRange(currentDate, selectedRange)} • ${ResourceUtils.getFormattedString(StringResources.home_screen_time_limit, DateUtils2.formatDuration(AppSettings.screenTimeLimit()))}"
            // Looks up the Daily record stored under the noon of that day; the nullable cast lets
            // a day with no record produce an item with null data.
            val dailyRecord = realm.where(Daily::class.java)
                .equalTo("date", DateUtils2.noonOf(currentDate)).findFirst() as Daily?
            DailyReportItem(currentDate, rangeTitle, dailyRecord)
        }
        summaryCache[index] = dailyReportItem
        return dailyReportItem
    }

    // 加载指定位置的图表数据
    fun loadReportItem(index: Int): ChartReportItem {
        // Caches are indexed first by range and then by page, so selectedRange must be 0..3 here;
        // -1 would fail on the array access.
        itemCaches[selectedRange][index]?.let { return it }
        val chartData = AppUtils.buildStatisticChart(index, selectedRange, 0, dataSource)
        // The current period's total is the sum of the chart's values, each read as a Number and
        // widened to Long.
        val currentDuration = chartData.chartData.dataList.sumOf { (it as Number).toLong() }
        val rangeDate = chartData.date

        // 上一个周期的总时长
        val previousDuration = when (selectedRange) {
            TYPE_WEEK -> {
                val weekDate = DateUtils2.minusWeeks(rangeDate, 1)
                val queryDailyTask = ReadTaskLambda(realm, 1)
                val weekStart = DateUtils2.startOfWeek(weekDate)
                val weekDailies = ArrayList<Any?>()
                for (day in 0 until 7) {
                    // Builds each day of the previous week from its start time, e.g. day 3 is
                    // weekStart plus TimeUnit.DAYS.toMillis(3).
                    weekDailies.add(queryDailyTask.invoke(Date(TimeUnit.DAYS.toMillis(day.toLong()) + weekStart.time)))
                }
                var total = 0L
                for (daily in weekDailies) {
                    // The previous week's total adds each day's value after
                    // DurationSelector.WEEK_VALUE maps it, whether or not that day had a record.
                    total += (DurationSelector.WEEK_VALUE.invoke(daily) as Number).toLong()
                }
                total
            }
            TYPE_MONTH -> {
                val monthDate = DateUtils2.minusMonths(rangeDate, 1)
                // The previous month is the month one before the chart's date, and its Daily
                // records are summed through DurationSelector.MONTH_VALUE.
                val monthDailies = AppUtils2.queryMonthDaily(monthDate, realm)
                var total = 0L
                for (daily in monthDailies) {
                    total += (DurationSelector.MONTH_VALUE.invoke(daily) as Number).toLong()
                }
                total
            }
            TYPE_YEAR -> {
                val yearDate = DateUtils2.minusYears(rangeDate, 1)
                val monthTotals = ArrayList<Long>()
                val calendar = Calendar.getInstance()
                calendar.timeInMillis = yearDate.time
                for (month in 0 until 12) {
                    // The Calendar starts at the date one year back, and only the month field
                    // changes, so each pass queries one month of the previous year.
                    calendar.set(Calendar.MONTH, month)
                    val monthDailies = AppUtils2.queryMonthDaily(Date(calendar.timeInMillis), realm)
                    var monthTotal = 0L
                    // Null days are dropped before PickupDurationMapper turns each Daily into a
                    // number for the month total.
                    for (daily in monthDailies.filterNotNull()) {
                        monthTotal += (PickupDurationMapper.invoke(daily) as Number).toLong()
                    }
                    monthTotals.add(monthTotal)
                }
                var total = 0L
                for (monthTotal in monthTotals) {
                    // The twelve month totals are then mapped through DurationSelector.YEAR_VALUE
                    // and added up into the previous year's total.
                    total += (DurationSelector.YEAR_VALUE.invoke(monthTotal) as Number).toLong()
                }
                total
            }
            else -> 0L
        }

        val previousTimeRange: String = when (selectedRange) {
            TYPE_WEEK -> ResourceUtils.getString2(StringResources.report_item_bottom_tips_last_week)
            TYPE_MONTH -> ResourceUtils.getString2(StringResources.report_item_bottom_tips_last_month)
            TYPE_YEAR -> ResourceUtils.getString2(StringResources.report_item_bottom_tips_last_year)
            else -> ""
        }

        val locale: Locale = PageManager.resources2.configuration.locales.get(0)
        // Only the language code is compared, so any Chinese locale picks the Chinese argument
        // order below.
        val isChinese = TextUtils.equals(locale.language, Locale.CHINA.language)
        // true: 增加, false: 减少, null: 无变化
        val durationDiffer: Boolean? = when {
            // Example: a current total of 500 against a previous total of 300 gives true, and the
            // text below then formats a change of 200.
            currentDuration > previousDuration -> true
            currentDuration < previousDuration -> false
            else -> null
        }
        val changeText = ResourceUtils.getString2(when (durationDiffer) {
            true -> StringResources.report_item_bottom_tips_increased
            false -> StringResources.report_item_bottom_tips_decreased
            null -> StringResources.report_item_bottom_tips_no_changesd
        })
        // When the totals are equal no amount is shown, only the "no change" text.
        val changeDuration = if (durationDiffer == null) "" else DateUtils2.formatDuration(abs(currentDuration - previousDuration))
        // 中文与其他语言的参数顺序不同
        val changeBaseTips = if (isChinese) {
            ResourceUtils.getFormattedString(StringResources.report_item_bottom_tips, previousTimeRange, changeText, changeDuration)
        } else {
            ResourceUtils.getFormattedString(StringResources.report_item_bottom_tips, changeText, changeDuration, previousTimeRange)
        }
        // The day range and any other value fall through to the yearly title.
        val itemTitle = ResourceUtils.getString2(when(selectedRange) {
            TYPE_WEEK -> StringResources.report_item_weekly_title
            TYPE_MONTH -> StringResources.report_item_monthly_title
            else -> StringResources.report_item_yearly_title
        })
        val chartDate = AppUtils2.formatDateRange(rangeDate, selectedRange)
        val summaryData = chartData.statisticData
        // Takes the first two summary titles and messages from the chart's statistic data, so that
        // data must hold at least two of each.
        val chartReportItem = ChartReportItem(itemTitle, chartData.date, chartDate, summaryData.titleArray[0] as String, summaryData.msgArray[0] as String,
            summaryData.titleArray[1] as String, summaryData.msgArray[1] as String, chartData.chartData, changeBaseTips, durationDiffer)
        itemCaches[selectedRange][index] = chartReportItem
        return chartReportItem
    }

    // 刷新日期标题
    fun refreshSummaryText() {
        // The !! needs selectedRange to be one of the four range keys, so this must run after a
        // range has been selected.
        val index = indexLimits[selectedRange]!!
        when(selectedRange) {
            TYPE_DAY -> {
                val summary = loadSummary(index)
                (mvpView as ReportActivity).binding.titleView.text = AppUtils2.formatDateRange(summary.date, selectedRange)
            }
            else -> {
                val reportItem = loadReportItem(index)
                (mvpView as ReportActivity).binding.titleView.text = AppUtils2.formatDateRange(reportItem.date, selectedRange)
            }
        }
    }

    /**
     * On page creation, the initial range is applied through the same handler that range events
     * use, which sets the pager and the title.
     */
    override fun onPageCreate(savedInstanceState: Bundle?) {
        // 注册事件监听
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        // 设置当前范围的初始页索引
        indexLimits[rangeType] = Int.MAX_VALUE - 2
        // 初始化默认选中的范围
        onReportRangeUpdateEvent(ReportRangeEvent(rangeType, when(rangeType) {
            TYPE_DAY -> ResourceUtils.getString2(StringResources.report_range_daily)
            TYPE_WEEK -> ResourceUtils.getString2(StringResources.report_range_weekly)
            TYPE_MONTH -> ResourceUtils.getString2(StringResources.report_range_monthly)
            TYPE_YEAR -> ResourceUtils.getString2(StringResources.report_range_yearly)
            else -> ""
        }))
    }

    /**
     * Nothing may load data after this point, because both loaders query the Realm that is closed
     * here.
     */
    override fun onPageDestroy() {
        EventBus.getDefault().unregister(this)
        realm.close()
    }

    /**
     * A Pro update redraws every pager page, but the cached items are kept as they are.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onProUpdateEvent(event: ProUpdateEvent) {
        ((mvpView as ReportActivity).binding.pagerView as ViewPager2).adapter?.notifyDataSetChanged()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onReportRangeUpdateEvent(event: ReportRangeEvent) {
        ((mvpView as ReportActivity).binding.countBar as CustomTextView).text = event.rangeStr
        // The pager resets only when the range actually changes, but the title and range label are
        // refreshed on every event.
        if (selectedRange != event.rangeType) {
            selectedRange = event.rangeType
            ((mvpView as ReportActivity).binding.pagerView as ViewPager2).apply {
                adapter?.notifyDataSetChanged()
                val index = indexLimits[selectedRange]!!
                // Jumps to the range's stored index without animation.
                setCurrentItem(index, false)
            }
        }
        refreshSummaryText()
    }

    /**
     * The range constants also serve as indexes into itemCaches, so they must stay within 0..3.
     */
    companion object {
        private const val TYPE_DAY = 0
        private const val TYPE_WEEK = 1
        private const val TYPE_MONTH = 2
        private const val TYPE_YEAR = 3

        private val monthDayFormat = SimpleDateFormat("MMM dd", Locale.ENGLISH)

        // 空页面数据
        val emptySummary = DailyReportItem(Date(), "", null)
    }
}
