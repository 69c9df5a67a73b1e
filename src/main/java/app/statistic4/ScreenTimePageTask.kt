package app.statistic4

import app.block.BlockListUtils
import app.common.AppUtils
import app.core.ResourceUtils
import app.date.DateRanges
import app.focus.AppRealmHelper
import app.log.DateUtils2
import app.res2.StringResources
import com.solviria.offscreen.data.db.module.App
import com.solviria.offscreen.data.db.module.AppUsage
import com.solviria.offscreen.newStatistic.INewStatisticView
import com.solviria.offscreen.view.chart.ChartData
import io.realm.Realm
import java.util.Calendar
import java.util.Date
import java.util.concurrent.TimeUnit

/**
 * Builds one page of the screen time statistic on the realm it is handed (kind 7, the only kind
 * the presenter starts): the use of all recorded apps in the period of [date] for the presenter's
 * time type (0 day, 1 week, 2 month, 3 year): the total and daily average, the apps by time, the
 * duration chart (hours of the day, days, or months of the year) and the usage blocks.
 */
class ScreenTimePageTask(
    private val kind: Int,
    private val date: Date,
    private val presenter: ScreenTimePresenter
) : (Realm) -> Any? {

    override fun invoke(realm: Realm): Any? {
        val type = presenter.type
        val (rangeStart, rangeEnd) = DateRanges.getRange(date, type)
        @Suppress("UNCHECKED_CAST")
        val usages = AppUtils.queryAppUsagesByPeriod(type, date, null, realm, true).appUsageList as List<AppUsage>
        val dailies = AppRealmHelper.queryAppUsage(type, date, null, realm, true, true)

        // Apps by their time in the period, longest first; apps not stored yet show their package.
        val pieItems = dailies.groupBy { it.packageName }
            .map { (pkg, list) -> pkg to list.sumOf { it.millis } }
            .filter { it.second > 0L }
            .sortedByDescending { it.second }
            .map { (pkg, millis) ->
                val app = AppRealmHelper.findApp(pkg, realm)?.let { realm.copyFromRealm(it) }
                    ?: App(label = pkg, packageName = pkg)
                INewStatisticView.PieItemData(millis, app.label, app)
            }

        val chartData = ChartData(
            ArrayList(), type, 0, null, ArrayList(),
            title = ResourceUtils.getString2(StringResources.screen_time_statistic_duration_title)
        )
        val calendar = Calendar.getInstance()
        if (type == 0) {
            // The day's use in each hour, usages clipped to the hour they overlap.
            val dayStart = DateUtils2.startOfDay(date).time
            for (hour in 0 until 24) {
                val from = dayStart + TimeUnit.HOURS.toMillis(hour.toLong())
                val to = from + TimeUnit.HOURS.toMillis(1)
                chartData.dataList.add(usages.sumOf { overlap(it, from, to) })
            }
        } else {
            val dayTotals = dailies.groupBy { DateUtils2.startOfDay(it.date).time }
                .mapValues { (_, list) -> list.sumOf { it.millis } }
            calendar.time = rangeStart ?: date
            while (calendar.time.before(rangeEnd ?: date)) {
                val from = calendar.timeInMillis
                // A year is shown by month, the other periods by day.
                calendar.add(if (type == 3) Calendar.MONTH else Calendar.DAY_OF_MONTH, 1)
                chartData.dateList.add(Date(from))
                chartData.dataList.add(dayTotals.filterKeys { it >= from && it < calendar.timeInMillis }.values.sum())
            }
        }

        val total = dailies.sumOf { it.millis }
        val usedDays = dailies.map { DateUtils2.startOfDay(it.date).time }.distinct().size
        val average = if (usedDays == 0) 0L else total / usedDays
        chartData.dailyAverage = if (type == 0) null else average
        val overviewData = if (type == 0) {
            INewStatisticView.OverviewData(
                listOf(ResourceUtils.getString2(StringResources.screen_time)),
                listOf(DateUtils2.formatDuration(total))
            )
        } else {
            INewStatisticView.OverviewData(
                listOf(
                    ResourceUtils.getString2(StringResources.screen_time),
                    ResourceUtils.getString2(StringResources.screen_time_statistic_overview_duration_avarage)
                ),
                listOf(DateUtils2.formatDuration(total), DateUtils2.formatDuration(average))
            )
        }

        val blockListData = INewStatisticView.BlockListData(
            ResourceUtils.getString2(StringResources.screen_time_statistic_block_title), type, date, ArrayList()
        )
        if (rangeStart != null && rangeEnd != null) {
            BlockListUtils.fillBlockItems(
                INewStatisticView.BlockListData.blockIntervalMillis(type),
                rangeStart.time, rangeEnd.time, usages, blockListData
            )
        }

        return INewStatisticView.PageData(
            type,
            presenter.getTotalPage(),
            date,
            overviewData,
            INewStatisticView.PieListData(
                ResourceUtils.getString2(StringResources.screen_time_statistic_pie_title), pieItems
            ),
            chartData,
            blockListData,
            pageDataType = 1
        )
    }

    /** The part of a usage inside [from, to), in milliseconds. */
    private fun overlap(usage: AppUsage, from: Long, to: Long): Long =
        (minOf(usage.end.time, to) - maxOf(usage.start.time, from)).coerceAtLeast(0L)
}
