/*
 * Builds the statistic pages for one app's usage by day, week, month or year (typeIndex 0 to 3).
 * loadPageData fills a bar chart from Realm queries, derives a daily average from the bars, and
 * compares the period total with the previous period to build a localized tip. One Realm instance
 * is opened when the presenter is built and closed in onPageDestroy, so every query must run
 * between those two points. While registered on EventBus, package and app events for the same
 * package update chart limits in cached pages and redraw the activity. The compare result reaches
 * the view as the parcelable RangeCompareData.
 */
package app.statistic3

import android.os.Bundle
import android.text.TextUtils
import app.offscreen.auth.AuthSignClient
import com.solviria.offscreen.data.db.module.App
import com.solviria.offscreen.data.db.module.AppUsage
import com.solviria.offscreen.data.db.module.AppUsageDaily
import com.solviria.offscreen.newStatistic.INewStatisticTypeItemData
import com.solviria.offscreen.newStatistic.INewStatisticView.BlockListData
import com.solviria.offscreen.newStatistic.INewStatisticView.OverviewData
import com.solviria.offscreen.newStatistic.INewStatisticView.PageData
import com.solviria.offscreen.newStatistic.INewStatisticView.PieListData
import com.solviria.offscreen.newStatistic.app.AppStatisticActivity
import android.os.Parcel
import android.os.Parcelable
import com.solviria.offscreen.view.chart.ChartData
import app.common.AppUtils
import app.core.PageManager
import app.core.ResourceUtils
import app.statistic.event.AppEvent
import app.statistic.event.PackageFragmentEvent
import io.realm.Realm
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.concurrent.TimeUnit
import kotlin.math.abs
import app.pro.ProState
import app.statistic.model.TimeRecord
import app.newstatistic.ui.NewStatisticPresenter
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import app.focus.AppRealmHelper as AppUsageUtils
import app.res2.StringResources
import app.statistic2.StatisticsUtil
import upgrade.PermissionCompat
import app.log.DateUtils2

class AppStatisticPresenter(val appList: ArrayList<App>, typeIndex: Int, maxPosition: Int) :
    NewStatisticPresenter(appList, typeIndex, maxPosition) {

    /**
     * Only the first entry of appList is used for every query, so an empty list throws at
     * construction.
     */
    val app = appList[0]

    /**
     * Opened with the presenter and closed in onPageDestroy; loadPageData and sumUsageMillis both
     * query through it.
     */
    val realm: Realm = Realm.getDefaultInstance()

    /**
     * Page with titles set but every list empty and a null chart limit, unlike the filled page
     * that loadPageData returns.
     */
    override fun createPageData(date: Date) = PageData(
        typeIndex,
        pageCount,
        date,
        OverviewData(emptyList(), emptyList()),
        PieListData(ResourceUtils.getString2(StringResources.screen_time_statistic_pie_title), emptyList()),
        ChartData(
            arrayListOf(),
            typeIndex,
            0,
            null,
            dateList = arrayListOf(),
            title = ResourceUtils.getString2(StringResources.screen_time_statistic_duration_title)
        ),
        BlockListData(
            ResourceUtils.getString2(StringResources.screen_time_statistic_block_title),
            typeIndex,
            date,
            arrayListOf()
        )
    )

    /**
     * The item's identity becomes the package name and start the date; end is not used.
     */
    override fun createItemData(
        selectedItem: INewStatisticTypeItemData, millis: Long, start: Date, end: Date
    ) = AppUsageDaily(
        millis = millis,
        date = start,
        packageName = selectedItem.identity
    )

    override fun loadPageData(date: Date): PageData {
        // Limit for this period type and app; the PackageFragmentEvent handler reads it again for
        // cached pages.
        val limit = AuthSignClient.getLimitFor(typeIndex, app)
        val chartData = ChartData(
            arrayListOf(),
            typeIndex,
            9,
            limit,
            dateList = arrayListOf(),
            title = ResourceUtils.getString2(StringResources.focus_statistic_card_top_layout_bar_title),
        )
        // Daily totals of the selected year, used to count the days with usage
        val dailyMillisList = arrayListOf<Long>()

        when (typeIndex) {
            // Each usage becomes a TimeRecord whose duration is end minus start, and the second
            // element of buildHourlyData supplies the bars.
            0 -> {
                chartData.dataList.clear()
                val usages =
                    AppUtils.queryAppUsagesByPeriod(
                        typeIndex, date, listOf(app.packageName), realm, true
                    )
                chartData.dataList.addAll(
                    StatisticsUtil.buildHourlyData(
                        date, (usages.appUsageList as List<AppUsage>).map { u ->
                            TimeRecord(7, u.start, u.end.time - u.start.time, false)
                        }
                    ).second
                )
            }
            1 -> {
                // Each call appends one bar: the summed daily millis of that single day.
                val queryDailyTask = { day: Date -> chartData.dataList += sumUsageMillis(this, day) }
                val sdWeek = DateUtils2.startOfWeek(date)

                (0..6).forEach {
                    // Days are fixed 24-hour steps from the week start, e.g. it = 3 gives sdWeek
                    // plus 259,200,000 ms, for seven bars in all.
                    queryDailyTask(Date(TimeUnit.DAYS.toMillis(it.toLong()) + sdWeek.time))
                }
            }
            2 -> {
                val daySelection = { day: Date -> chartData.dataList += sumUsageMillis(this, day) }
                val startOfMonth = DateUtils2.startOfMonth(date)
                val calendar = Calendar.getInstance()
                calendar.timeInMillis = startOfMonth.time

                (0 until calendar.getActualMaximum(Calendar.DAY_OF_MONTH)).forEach {
                    daySelection(Date(TimeUnit.DAYS.toMillis(it.toLong()) + startOfMonth.time))
                }
            }
            3 -> {
                // Queries the month's daily rows (type 2), keeps each day's millis in
                // dailyMillisList for the average and adds their sum as one bar.
                val monthSelection = { monthDate: Date ->
                    val dailyMillis = AppUsageUtils.queryAppUsage(
                        2, monthDate, listOf(app.packageName), realm, false, false
                    ).map { it.millis }
                    dailyMillisList.addAll(dailyMillis)
                    chartData.dataList += dailyMillis.sum()
                }
                val calendar = Calendar.getInstance()
                calendar.timeInMillis = date.time
                (0..11).forEach {
                    // Only the month changes; the other calendar fields keep the values taken from
                    // date.
                    calendar.set(Calendar.MONTH, it)
                    monthSelection(Date(calendar.timeInMillis))
                }
            }
        }

        val dailyAverage: Long?
        if (typeIndex == 0) {
            // For a day the average is just that day's stored record, or null when none exists.
            dailyAverage =
                (AppUsageUtils.queryAppUsage(typeIndex, date, listOf(app.packageName), realm, false, false)
                    .firstOrNull() as AppUsageDaily?)?.millis
        } else {
            val durationSum = chartData.dataList.sumOf { it }
            // The year view counts days with usage from dailyMillisList, so one used day in a
            // month counts once, not as a whole month bar.
            val durationCount = if (typeIndex == 3) {
                dailyMillisList.count { it > 0 }
            } else {
                chartData.dataList.count { it > 0 }
            }
            // Example: week bars 0, 3,600,000, 1,800,000 and four zeros sum to 5,400,000 over 2
            // used days, giving 2,700,000 ms; with no used day the result is null and shows as
            // zero.
            dailyAverage = if (durationCount == 0) null else durationSum / durationCount
        }

        chartData.dailyAverage = dailyAverage

        // These values are appended after the average is computed, so they count toward
        // currentMillis below but not toward dailyAverage.
        if (!ProState.isPro) {
            chartData.dataList += buildItemsForRange(typeIndex, date, appList).map {
                it.itemMillis
            }
        }

        val overviewData = OverviewData(
            listOf(
                ResourceUtils.getString2(
                    if (typeIndex == 0) {
                        StringResources.screen_time
                    } else {
                        StringResources.screen_time_statistic_overview_duration_avarage
                    }
                )
            ),
            listOf(
                DateUtils2.formatDuration(
                    dailyAverage ?: 0L
                )
            ),
        )

        // Compare the total of this period with the previous one
        val packageList = listOf(app.packageName)
        // Includes any values appended for non-pro users above.
        val currentMillis = chartData.dataList.sum()
        var compareDate = date
        // Picks the previous period of the same length and its tip; any other typeIndex keeps
        // compareDate equal to date and an empty tip.
        val rangeTip = when (typeIndex) {
            0 -> {
                compareDate = DateUtils2.minusDays(date, 1)
                ResourceUtils.getString2(StringResources.report_item_bottom_tips_yeasterday)
            }
            1 -> {
                compareDate = DateUtils2.minusWeeks(date, 1)
                ResourceUtils.getString2(StringResources.report_item_bottom_tips_last_week)
            }
            2 -> {
                compareDate = DateUtils2.minusMonths(date, 1)
                ResourceUtils.getString2(StringResources.report_item_bottom_tips_last_month)
            }
            3 -> {
                compareDate = DateUtils2.minusYears(date, 1)
                ResourceUtils.getString2(StringResources.report_item_bottom_tips_last_year)
            }
            else -> ""
        }
        // Total for the previous period, queried with the same type as the current one.
        val compareMillis = AppUsageUtils.queryAppUsage(
            typeIndex, compareDate, packageList, realm, false, false
        ).sumOf { it.millis }

        val locale = PageManager.resources2.configuration.locales.get(0)
        // Null when both totals are equal, including when both are zero.
        val increase: Boolean? = when {
            currentMillis > compareMillis -> true
            currentMillis < compareMillis -> false
            else -> null
        }
        val changeTip = ResourceUtils.getString2(
            when (increase) {
                true -> StringResources.report_item_bottom_tips_increased
                false -> StringResources.report_item_bottom_tips_decreased
                null -> StringResources.report_item_bottom_tips_no_changesd
            }
        )
        // Example: 5,400,000 now against 3,600,000 before gives increase true and a formatted
        // 1,800,000 ms; equal totals give empty text.
        val changeText = if (increase != null) {
            DateUtils2.formatDuration(abs(currentMillis - compareMillis))
        } else {
            ""
        }
        // Chinese puts the compared period first, other languages put it last
        val compareText = if (TextUtils.equals(locale.language, Locale.CHINA.language)) {
            ResourceUtils.getFormattedString(StringResources.report_item_bottom_tips, rangeTip, changeTip, changeText)
        } else {
            ResourceUtils.getFormattedString(StringResources.report_item_bottom_tips, changeTip, changeText, rangeTip)
        }

        // The real page has no pie data and an empty block list, and it carries the compare result
        // as the last argument.
        return PageData(
            typeIndex,
            pageCount,
            date,
            overviewData,
            null,
            chartData,
            BlockListData("", typeIndex, date, arrayListOf()),
            RangeCompareData(increase, compareText, app)
        )
    }

    /**
     * Pro users get nothing; others see the upgrade prompt on the top page, if one exists.
     */
    override fun showUpgradeOrShare() {
        if (!ProState.isPro) {
            PageManager.getTopPage()?.apply {
                PermissionCompat.showUpgrade(this)
            }
        }
    }

    override fun onPageCreate(bundle: Bundle?) {
        super.onPageCreate(bundle)
        // The check keeps a repeated onPageCreate from registering twice, which EventBus rejects
        // with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    override fun onPageDestroy() {
        super.onPageDestroy()
        // Unregistering stops event handling before the shared Realm is closed.
        EventBus.getDefault().unregister(this)
        realm.close()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: PackageFragmentEvent) {
        if (TextUtils.equals(event.pkgName, app.packageName)) {
            pageCaches.forEachIndexed { index, pages ->
                pages.onEach { p ->
                    p.value?.chartData?.apply {
                        dataLimit = AuthSignClient.getLimitFor(index, app)
                    }
                }
            }
            (mvpView as AppStatisticActivity).refreshAdapter()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: AppEvent) {
        if (TextUtils.equals(event.app.packageName, app.packageName)) {
            (mvpView as AppStatisticActivity).refreshAdapter()
        }
    }

    companion object {
        /**
         * Sums the daily records (query type 0) for one date; the week and month branches call it
         * once per bar.
         */
        private fun sumUsageMillis(presenter: AppStatisticPresenter, date: Date): Long =
            AppUsageUtils.queryAppUsage(
                0, date, listOf(presenter.app.packageName), presenter.realm, false, false
            ).sumOf { it.millis }
    }

/**
 * Carries the compare outcome (true, false or null for no change), the tip text and the app to the
 * view through a Parcel.
 */
data class RangeCompareData(
    val increased: Boolean?,
    val str: String,
    val app: App
) : Parcelable {
    override fun describeContents() = 0
    /**
     * Writes the flag, then the string, then the app; createFromParcel must read them in the same
     * order.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.apply {
            // Nullable flag: presence marker first, then the value
            val addValue = { value: Boolean? ->
                value?.let {
                    writeInt(1)
                    writeInt(if (it) 1 else 0)
                } ?: writeInt(0)
            }
            addValue(increased)
            writeString(str)
            writeParcelable(app, flags)
        }
    }

    override fun toString(): String = "RangeCompareData(increased=$increased, str=$str, app=$app)"

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<RangeCompareData> =
            object : Parcelable.Creator<RangeCompareData> {
                // A first int of 0 means null, so the second int is read only when the flag is
                // set; a null string becomes empty, and a missing app throws.
                override fun createFromParcel(parcel: Parcel) = RangeCompareData(
                    if (parcel.readInt() == 0) null else parcel.readInt() != 0,
                    parcel.readString() ?: "",
                    parcel.readParcelable(App::class.java.classLoader)!!
                )

                override fun newArray(size: Int) = arrayOfNulls<RangeCompareData>(size)
            }
    }

}
}
