/*
 * Builds the summary tiles and chart series for a statistics page from the Daily records stored in
 * Realm. A builder is made for one statistic type and one period. getEvent supplies the page
 * header, and formatDailyValue formats a single day's value. The fill methods work out pickup
 * counts, screen time or checking intervals themselves for some types and pass the other types to
 * StatisticsUtil (imported as ChartHelper). They append to three caller-owned lists, with titles,
 * secondary titles or dates, and values, kept in step so that index i in each list describes one
 * tile. The branches handled here also clear and refill the ChartData lists and set its
 * dailyAverage.
 */
package app.statistic2

import com.solviria.offscreen.data.db.module.Daily
import com.solviria.offscreen.view.chart.ChartData
import app.common.AppUtils2
import app.core.ResourceUtils
import app.focus.ReadTaskLambda
import io.realm.Realm
import app.res2.DrawableRes
import app.res2.StringResources
import app.statistic.PageInitData
import app.statistic2.StatisticsUtil as ChartHelper
import app.log.DateUtils2
import app.log.Logger
import java.util.Calendar
import java.util.Date
import java.util.concurrent.TimeUnit

/**
 * 按统计类型和周期填充统计页的标题、数值与折线图数据。
 */
class StatisticChartBuilder(
        @JvmField val realm: Realm,
        /** 传给 ChartHelper 的周期参数。 */
        @JvmField val period: Int,
        /** 当前统计类型（屏幕时间、解锁次数等）。 */
        @JvmField var type: Int
) {

    /**
     * The flag argument is ignored, and the type is always 0, so the period passed in is the only
     * input that matters here.
     */
    constructor(period: Int, realmParam: Realm, @Suppress("UNUSED_PARAMETER") flag: Boolean) : this(
        realmParam,
        period,
        0
    )

    /** 类型为 6 时周期取 0，否则取 1。 */
    constructor(realm: Realm, type: Int) : this(
        realm,
        if (type == 6) 0 else 1,
        type
    )

    /**
     * 返回当前统计类型的图标、标题和说明文案。
     */
    fun getEvent(): PageInitData {
        // Types 1, 5 and 6 pass true as the last argument and the others pass false. Any type
        // outside 0 to 6 falls through to the sleep-time header.
        return when (type) {
            0 -> PageInitData(
                DrawableRes.home_event_best_detox,
                ResourceUtils.getString2(StringResources.home_event_best_detox),
                ResourceUtils.getString2(StringResources.statistic_about_best_detox),
                false
            )

            1 -> PageInitData(
                DrawableRes.home_event_check_every,
                ResourceUtils.getString2(StringResources.home_event_checking_every),
                ResourceUtils.getString2(StringResources.statistic_about_checking_every),
                true
            )

            2 -> PageInitData(
                DrawableRes.home_event_sleep_first_pickup,
                ResourceUtils.getString2(StringResources.home_event_first_pick_up),
                ResourceUtils.getString2(StringResources.statistic_about_first_pickup),
                false
            )

            3 -> PageInitData(
                DrawableRes.home_event_sleep_last_pickup,
                ResourceUtils.getString2(StringResources.home_event_last_pick_up),
                ResourceUtils.getString2(StringResources.statistic_about_last_pickup),
                false
            )

            4 -> PageInitData(
                DrawableRes.home_event_unstop_use,
                ResourceUtils.getString2(StringResources.home_event_continuous_use),
                ResourceUtils.getString2(StringResources.statistic_about_continuous_use),
                false
            )

            5 -> PageInitData(
                DrawableRes.home_event_pickup_times,
                ResourceUtils.getString2(StringResources.home_event_pickups),
                ResourceUtils.getString2(StringResources.statistic_about_pickup_times),
                true
            )

            6 -> PageInitData(
                DrawableRes.home_screen_time_icon,
                ResourceUtils.getString2(StringResources.screen_time),
                ResourceUtils.getString2(StringResources.statistic_about_screen_time),
                true
            )

            else -> PageInitData(
                DrawableRes.home_event_sleep_time,
                ResourceUtils.getString2(StringResources.home_event_sleep_time),
                ResourceUtils.getString2(StringResources.statistic_about_sleep_time),
                false
            )
        }
    }

    /**
     * 取某一天指定类型的统计值并格式化为文案。
     */
    fun formatDailyValue(date: Date, type: Int): String {
        // Daily rows are matched by the noon instant of the given day, so stored rows must use the
        // same noonOf key or nothing is found. A missing row gives a value of 0 instead of an
        // error.
        val dailyData = realm.where(Daily::class.java).equalTo("date", DateUtils2.noonOf(date)).findFirst()
        val value: Long = if (dailyData == null) {
            0L
        } else {
            // This type-to-field mapping is used only by this method. Unknown types fall back to
            // pickupDuration.
            when (type) {
                0 -> dailyData.pickupDuration
                1 -> dailyData.pickupTimes.toLong()
                2 -> dailyData.checkingEvery.toLong()
                3 -> dailyData.maxContinuousUse
                4 -> dailyData.bestDetox
                5 -> dailyData.firstPickup
                6 -> dailyData.lastPickup
                7 -> dailyData.sleepTime
                else -> dailyData.pickupDuration
            }
        }

        // Type 1 is shown as a plain number. Time-of-day types are shown as a clock time, and
        // every other type is shown as a duration.
        return if (type == 1) {
            Logger.formatNumber(value.toInt())
        } else if (ChartHelper.isTimeOfDayType(type)) {
            // A time-of-day value is stored as milliseconds after the start of the day. For
            // example, 27,000,000 ms is added to midnight and gives 07:30. The dailyTimeEarlyAm
            // flag is set only for type 6.
            DateUtils2.formatTime(Date(DateUtils2.startOfDay(date).time + value), dailyTimeEarlyAm = type == 6)
        } else {
            DateUtils2.formatDuration(value)
        }
    }

    /**
     * 按小时填充标题、数值和折线图数据。
     */
    fun fillHourlyChart(
        titleArray: ArrayList<String>,
        title1Array: ArrayList<String>,
        msgArray: ArrayList<String>,
        calcDate: Date,
        chartData: ChartData
    ) {
        // Only types 1, 5 and 6 produce hourly output. Any other type leaves both the lists and
        // chartData untouched.
        when (type) {
            1 -> {
                titleArray.add(ResourceUtils.getString2(StringResources.statistic_hourly_avg))
                title1Array.add("")

                // The pair holds per-hour counts first and per-hour durations second. Both are
                // indexed by the same hour slots.
                val (hourlyCounts, hourlyDurations) = ChartHelper.getHourlyPairsForDate(calcDate, realm)
                // 每小时的时长除以该小时的次数
                val hourlyAverages = ArrayList<Long>()
                // The average time between pickups for an hour is that hour's duration divided by
                // its count. For example, 900,000 ms over 3 pickups gives 300,000 ms. An hour with
                // no pickups gives 0, which avoids dividing by zero.
                hourlyCounts.forEachIndexed { index, count ->
                    hourlyAverages.add(if (count == 0) 0L else hourlyDurations[index] / count)
                }

                // Only hours with a nonzero average count toward the mean. This stops idle hours
                // from pulling the headline value down.
                val activeHours = hourlyAverages.count { it > 0L }
                var averageDuration = 0L
                if (activeHours != 0) {
                    for (value in hourlyAverages) {
                        // Each hourly average, including the zero ones, goes through
                        // GetValueTask.forCheckingEvery, and the result is cast to Number. The sum
                        // is then divided by the number of active hours.
                        averageDuration += (GetValueTask.forCheckingEvery.invoke(value) as Number).toLong()
                    }
                    averageDuration /= activeHours.toLong()
                }
                msgArray.add(DateUtils2.formatDuration(averageDuration, allCaps = true))

                // This blank entry in all three lists fills the second tile slot, so the later
                // tiles keep their positions.
                titleArray.add("")
                title1Array.add("")
                msgArray.add("")

                ChartHelper.fillHourlyStatistics(
                    2,
                    hourlyAverages,
                    titleArray,
                    msgArray,
                    title1Array,
                    this
                )

                val dataList = chartData.dataList
                dataList.clear()
                // The computed averages are charted only when isTodayInPeriod returns true.
                // Otherwise each slot gets a value from getRandomValue, and the series keeps the
                // same length.
                if (ChartHelper.isTodayInPeriod(0, period, calcDate)) {
                    dataList.addAll(hourlyAverages)
                } else {
                    val randomValues = hourlyAverages.map {
                        ChartHelper.getRandomValue(0, period)
                    }
                    dataList.addAll(randomValues)
                }
            }

            5 -> {
                titleArray.add(ResourceUtils.getString2(StringResources.statistic_hourly_avg))

                val hourlyCounts = ChartHelper.getHourlyPairsForDate(calcDate, realm).first
                // Example: counts [0, 4, 2] give a total of 6 over 2 active hours. The average is
                // 6 / 2 = 3, using integer division, so fractions are dropped.
                val dailyTotal = hourlyCounts.sum()
                val activeHours = hourlyCounts.count { it > 0 }
                // The value is appended before title1Array so the three lists stay the same length
                // after each tile.
                msgArray.add(Logger.formatNumber(if (activeHours == 0) 0 else dailyTotal / activeHours))
                title1Array.add("")

                titleArray.add(ResourceUtils.getString2(StringResources.statistic_daily_total))
                msgArray.add(Logger.formatNumber(dailyTotal))
                title1Array.add("")

                // The counts are widened to Long to match the list type used by
                // fillHourlyStatistics.
                ChartHelper.fillHourlyStatistics(
                    period,
                    hourlyCounts.map { it.toLong() },
                    titleArray,
                    msgArray,
                    title1Array,
                    this
                )

                val dataList = chartData.dataList
                dataList.clear()
                val isToday = ChartHelper.isTodayInPeriod(0, period, calcDate)
                val values = hourlyCounts.map {
                    if (isToday) it.toLong() else ChartHelper.getRandomValue(0, period)
                }
                dataList.addAll(values)

                val dailyKey = DateUtils2.noonOf(calcDate)
                // The chart's daily average is that day's pickupTimes. It is null when there is no
                // Daily row for the day.
                chartData.dailyAverage =
                    realm.where(Daily::class.java).equalTo("date", dailyKey).findFirst()?.pickupTimes
                        ?.toLong()
            }

            6 -> {
                titleArray.add(ResourceUtils.getString2(StringResources.statistic_hourly_avg))

                val hourlyScreenTimes = ChartHelper.getHourlyPairsForDate(calcDate, realm).second
                val activeHours = hourlyScreenTimes.count { it > 0L }
                // Hours with zero screen time are left out of the divisor, but each value still
                // passes through GetValueTask.forScreenTime before it is summed.
                val averageScreenTime = if (activeHours == 0) {
                    0L
                } else {
                    var sum = 0L
                    for (value in hourlyScreenTimes) {
                        sum += (GetValueTask.forScreenTime.invoke(value) as Number).toLong()
                    }
                    sum / activeHours
                }
                msgArray.add(DateUtils2.formatDuration(averageScreenTime, allCaps = true))
                title1Array.add("")

                titleArray.add(ResourceUtils.getString2(StringResources.statistic_daily_total))

                val dailyDataKey = DateUtils2.noonOf(calcDate)
                val dailyData = realm.where(Daily::class.java).equalTo("date", dailyDataKey).findFirst()
                // The daily total comes from the stored pickupDuration, not from the hourly
                // values, and is 0 when the day has no row.
                val totalScreenTime = dailyData?.pickupDuration ?: 0L
                msgArray.add(DateUtils2.formatDuration(totalScreenTime, allCaps = true))
                title1Array.add("")

                ChartHelper.fillHourlyStatistics(
                    period,
                    hourlyScreenTimes,
                    titleArray,
                    msgArray,
                    title1Array,
                    this
                )

                val dataList = chartData.dataList
                dataList.clear()
                if (ChartHelper.isTodayInPeriod(0, period, calcDate)) {
                    dataList.addAll(hourlyScreenTimes)
                } else {
                    val randomScreenTimes = hourlyScreenTimes.map {
                        ChartHelper.getRandomValue(0, period)
                    }
                    dataList.addAll(randomScreenTimes)
                }

                val dailyKey = DateUtils2.noonOf(calcDate)
                // This stays null when the day has no Daily row, the same as the type 5 branch.
                chartData.dailyAverage =
                    realm.where(Daily::class.java).equalTo("date", dailyKey).findFirst()
                        ?.pickupDuration
            }

            else -> {}
        }
    }

    /**
     * 按月填充逐天的统计数据。
     */
    fun fillDailyChart(
        titleArray: ArrayList<String>,
        title1Array: ArrayList<String>,
        msgArray: ArrayList<String>,
        calcDate: Date,
        chartData: ChartData
    ) {
        // Types 0 to 4 are passed with false, and every type other than 5 outside that range is
        // passed with true.
        when (type) {
            0, 1, 2, 3, 4 -> ChartHelper.addDailyStatistics(
                period, false, titleArray, title1Array, msgArray, calcDate, chartData, this
            )

            5 -> {
                // The two titles are added before their values. addPickupAverageAndTotal then
                // appends the matching average and total in that same order.
                titleArray.add(ResourceUtils.getString2(StringResources.statistic_daily_avg))
                titleArray.add(ResourceUtils.getString2(StringResources.statistic_monthly_total))
                title1Array.add("")
                title1Array.add("")

                // filterNotNull drops missing days. The result is copied into an ArrayList because
                // the helpers below take ArrayList parameters.
                val dailyList = ArrayList(AppUtils2.queryMonthDaily(calcDate, realm).filterNotNull())
                addPickupAverageAndTotal(dailyList, msgArray)

                // The pair comes back as longest then shortest, while addShortestAndLongestDay
                // takes shortest first. Swapping these names would swap the two tiles.
                val (longestDay, shortestDay) = ChartHelper.findExtremeDailies(period, dailyList)
                addShortestAndLongestDay(titleArray, msgArray, title1Array, shortestDay, longestDay)

                // The month view passes 2 as the period type, the week view passes 1 and the year
                // view passes 3.
                fillChartSeries(2, dailyList, chartData)
            }

            else -> ChartHelper.addDailyStatistics(
                period, true, titleArray, title1Array, msgArray, calcDate, chartData, this
            )
        }
    }

    /**
     * 按周填充逐天的统计数据。
     */
    fun fillWeeklyChart(
        titleArray: ArrayList<String>,
        title1Array: ArrayList<String>,
        msgArray: ArrayList<String>,
        calcDate: Date,
        chartData: ChartData
    ) {
        when (type) {
            0, 1, 2, 3, 4 -> ChartHelper.addWeeklyStatistics(
                period, false, titleArray, title1Array, msgArray, calcDate, chartData, this
            )

            5 -> {
                titleArray.add(ResourceUtils.getString2(StringResources.statistic_daily_avg))
                titleArray.add(ResourceUtils.getString2(StringResources.statistic_weekly_total))
                title1Array.add("")
                title1Array.add("")

                // Each of the seven days is read through ReadTaskLambda. The result is cast to
                // Daily, so the cast throws if a day yields null.
                val queryDailyTask = ReadTaskLambda(realm, 1)
                val weekStart = DateUtils2.startOfWeek(calcDate)
                val dailyList = ArrayList<Daily>()
                for (i in 0 until 7) {
                    // Day i starts i times 24 hours after the start of the week. For example, i =
                    // 3 gives weekStart + 259,200,000 ms.
                    val time = TimeUnit.DAYS.toMillis(i.toLong()) + weekStart.time
                    dailyList.add(queryDailyTask.invoke(Date(time)) as Daily)
                }
                addPickupAverageAndTotal(dailyList, msgArray)

                val (longestDay, shortestDay) = ChartHelper.findExtremeDailies(period, dailyList)
                addShortestAndLongestDay(titleArray, msgArray, title1Array, shortestDay, longestDay)

                fillChartSeries(1, dailyList, chartData)
            }

            else -> ChartHelper.addWeeklyStatistics(
                period, true, titleArray, title1Array, msgArray, calcDate, chartData, this
            )
        }
    }

    /**
     * 按年填充逐月的统计数据。
     */
    fun fillMonthlyChart(
        titleArray: ArrayList<String>,
        title1Array: ArrayList<String>,
        msgArray: ArrayList<String>,
        calcDate: Date,
        chartData: ChartData
    ) {
        when (type) {
            // Types 0, 2, 3 and 4 go to the month-by-month helper. Types 1 and 5 are built here,
            // and all other types go to addYearlyStatistics.
            0, 2, 3, 4 -> ChartHelper.addMonthlyStatistics(
                period, titleArray, title1Array, msgArray, calcDate, chartData, this
            )

            1 -> {
                titleArray.add(ResourceUtils.getString2(StringResources.statistic_monthly_avg))
                // The blank second title keeps that slot empty while the three lists stay the same
                // length.
                titleArray.add("")
                title1Array.add("")
                title1Array.add("")

                val dailyList = ArrayList<Daily>()
                val listForSum = ArrayList<Daily>()

                val calendar = Calendar.getInstance()
                calendar.timeInMillis = calcDate.time
                for (i in 0 until 12) {
                    // The calendar keeps calcDate's day and time. Only the month field changes on
                    // each pass, from 0 to 11.
                    calendar.set(Calendar.MONTH, i)
                    // The per-month Daily is built in memory as a carrier for the chart only. It
                    // is never written to Realm here.
                    val item = Daily().apply {
                        this.date = Date(calendar.timeInMillis)
                    }
                    val itemDailyList = ArrayList(AppUtils2.queryMonthDaily(item.date, realm).filterNotNull())

                    var sum = 0
                    for (daily in itemDailyList) {
                        sum += daily.checkingEvery
                    }
                    val count = itemDailyList.count { it.checkingEvery > 0 }

                    listForSum.addAll(itemDailyList)
                    // The month value averages checkingEvery over the days where it is positive.
                    // Zero days add nothing to the sum and are not counted. For example, values
                    // [0, 10, 20] give 30 / 2 = 15.
                    item.checkingEvery = if (count == 0) 0 else sum / count
                    dailyList.add(item)
                }

                // The headline messages use every day of the year from listForSum, not the twelve
                // monthly averages.
                ChartHelper.addDailyMessages(2, listForSum, msgArray, false)

                val (yearStart, yearEnd) = DateUtils2.yearBounds(calcDate)
                // The shortest and longest days are looked up across the whole year, using the
                // field name that ChartHelper gives for this period.
                val (longestDay, shortestDay) = AppUtils2.queryDailyPickupStats(
                    ChartHelper.getFieldName(period), yearStart, yearEnd, realm
                )
                ChartHelper.fillExtremeTitles(2, titleArray, msgArray, title1Array, this, shortestDay, longestDay)

                ChartHelper.fillChartData(3, 2, dailyList, chartData)
            }

            5 -> {
                titleArray.add(ResourceUtils.getString2(StringResources.statistic_monthly_avg))
                titleArray.add(ResourceUtils.getString2(StringResources.statistic_yearly_total))
                title1Array.add("")
                title1Array.add("")

                val dailyList = ArrayList<Daily>()
                val listForSum = ArrayList<Daily>()

                val calendar = Calendar.getInstance()
                calendar.timeInMillis = calcDate.time
                for (i in 0 until 12) {
                    calendar.set(Calendar.MONTH, i)
                    val item = Daily().apply {
                        this.date = Date(calendar.timeInMillis)
                    }
                    val itemDailyList = ArrayList(AppUtils2.queryMonthDaily(item.date, realm).filterNotNull())
                    listForSum.addAll(itemDailyList)
                    var monthTotal = 0
                    for (daily in itemDailyList) {
                        monthTotal += daily.pickupTimes
                    }
                    // Each month item holds that month's total pickups. The average and total
                    // below are therefore worked out per month over the twelve items.
                    item.pickupTimes = monthTotal
                    dailyList.add(item)
                }

                // Example: monthly totals of 120, 90 and ten zeros give a total of 210. The
                // average is 210 / 2 = 105, because months with no pickups are not counted.
                addPickupAverageAndTotal(dailyList, msgArray)

                val yearRange = DateUtils2.yearBounds(calcDate)
                val (longestDay, shortestDay) = AppUtils2.queryDailyPickupStats(
                    ChartHelper.getFieldName(period), yearRange.first, yearRange.second, realm
                )
                addShortestAndLongestDay(titleArray, msgArray, title1Array, shortestDay, longestDay)

                // fillChartSeries also writes dailyAverage, using the monthly items. The
                // assignment after it must stay later so the per-day figure replaces that value.
                fillChartSeries(3, dailyList, chartData)

                // 日均值按全年的逐天明细计算。
                chartData.dailyAverage = ChartHelper.sumAndAverage(period, listForSum).second
            }

            else -> ChartHelper.addYearlyStatistics(
                period, titleArray, title1Array, msgArray, calcDate, chartData, this, null
            )
        }
    }

    /**
     * 用每条记录的日期和解锁次数填充折线图，并写入日均值。
     */
    fun fillChartSeries(periodType: Int, dailyList: ArrayList<Daily>, chartData: ChartData) {
        // Each chart date is taken from each Daily's date field, in list order, after the old
        // dates are cleared.
        val dateList = chartData.dateList
        dateList.clear()
        dateList.addAll(dailyList.map { it.date })

        val dataList = chartData.dataList
        dataList.clear()
        // The current-period check uses only the first date. dailyList must therefore be
        // non-empty, or this index throws.
        val firstDate = chartData.dateList[0]
        val isCurrent = ChartHelper.isTodayInPeriod(periodType, period, firstDate)
        val values = dailyList.map {
            // When the period is current, every point is a real pickupTimes value. Otherwise every
            // point comes from getRandomValue for this period type.
            if (isCurrent) it.pickupTimes.toLong() else ChartHelper.getRandomValue(periodType, period)
        }
        dataList.addAll(values)

        // Only the second value of the (sum, average) pair from sumAndAverage is kept.
        chartData.dailyAverage = ChartHelper.sumAndAverage(period, dailyList).second
    }

    companion object {

        /** 添加解锁次数的均值与总量。 */
        @JvmStatic
        fun addPickupAverageAndTotal(dailyList: ArrayList<Daily>, dataValue: ArrayList<String>) {
            // Days with zero pickups still count toward the total but are left out of the divisor.
            // For example, [0, 5, 2] gives a total of 7 and an average of 7 / 2 = 3.
            val sum = dailyList.sumOf { it.pickupTimes }
            val validDays = dailyList.count { it.pickupTimes > 0 }

            val average = if (validDays == 0) 0 else sum / validDays

            // The average is appended before the total, to match the order of the callers' titles.
            dataValue.add(Logger.formatNumber(average))
            dataValue.add(Logger.formatNumber(sum))
        }

        /**
         * 把单日的数值和日期分别写到两张列表里。
         */
        @JvmStatic
        fun addDailyPickupAndDate(
            daily: Daily?,
            dataValue: ArrayList<String>,
            dataDate: ArrayList<String>
        ) {
            // A null daily adds an empty string to both lists. This keeps them the same length as
            // the title list.
            dataValue.add(daily?.let {
                Logger.formatNumber(it.pickupTimes)
            } ?: "")
            dataDate.add(daily?.date?.let {
                DateUtils2.formatDate(it, false)
            } ?: "")
        }

        /**
         * 添加最短日与最长日的标题、数值和日期。
         */
        @JvmStatic
        fun addShortestAndLongestDay(
            dataName: ArrayList<String>,
            dataValue: ArrayList<String>,
            dataDate: ArrayList<String>,
            shortestDay: Daily?,
            longestDay: Daily?
        ) {
            // The shortest-day title goes in first and the longest-day title second. The two calls
            // below add values and dates in the same order.
            dataName.add(
                ResourceUtils.getString2(StringResources.emoji_happy) +
                        ResourceUtils.getString2(StringResources.statistic_shortest_day)
            )
            dataName.add(
                ResourceUtils.getString2(StringResources.emoji_cry) +
                        ResourceUtils.getString2(StringResources.statistic_longest_day)
            )
            addDailyPickupAndDate(shortestDay, dataValue, dataDate)
            addDailyPickupAndDate(longestDay, dataValue, dataDate)

            // 读取后未使用
            val shortestDayDate = dataDate[2]
            val longestDayDate = dataDate[3]
            val shortestDayValue = dataValue[2]
            val longestDayValue = dataValue[3]
        }
    }
}
