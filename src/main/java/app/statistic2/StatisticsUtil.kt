/*
 * Builds the texts and chart inputs for a statistics screen from per-day Daily records read from
 * Realm, for week, month and year views and for hourly breakdowns. Each add*Statistics entry point
 * fills the caller's parallel lists in a fixed order. First come two header titles with blank
 * subtitles, then the average and total messages from addDailyMessages, then the low and high
 * extremes from fillExtremeTitles, and last fillChartData, which replaces the chart's dates,
 * values and average. Integer type codes pick the metric field through several when tables, and
 * period codes pick the chart mode. Unless isTodayInPeriod allows real values, the chart gets
 * random sample values in place of the stored metrics.
 */
package app.statistic2

import android.text.TextUtils
import app.common.AppUtils2
import app.core.PageManager
import app.core.ResourceUtils
import app.data.DataManager
import app.focus.ReadTaskLambda
import app.log.DateUtils2
import app.log.Logger
import app.pro.ProState
import app.res2.StringResources
import app.statistic.model.TimeRecord
import com.solviria.offscreen.data.db.module.Daily
import com.solviria.offscreen.view.chart.ChartData
import io.realm.Realm
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.Random
import java.util.concurrent.TimeUnit

/**
 * Apart from the shared random generator it keeps no state; results are appended to lists and
 * chart objects owned by the caller.
 */
object StatisticsUtil {

    /**
     * 1000 ms; timeline records and day values at or under this are treated as empty by the
     * message helpers.
     */
    @JvmField
    val oneSecondMillis = TimeUnit.SECONDS.toMillis(1)

    /**
     * One generator shared by the sample-value helpers below.
     */
    @JvmField
    val random = Random()

    /**
     * Month view: the days of calcDate's month are read once, nulls are dropped, and the same list
     * feeds the average and total messages, the extremes and a chart with one point per day
     * (period 2).
     */
    fun addDailyStatistics(
        type: Int, showDurationText: Boolean, titleArray: ArrayList<String>,
        title1Array: ArrayList<String>,
        msgArray: ArrayList<String>,
        calcDate: Date,
        chartData: ChartData,
        baseStatisticHelper: StatisticChartBuilder
    ) {
        titleArray.add(ResourceUtils.getString2(StringResources.statistic_daily_avg))
        // A blank string is still added when showDurationText is false, so the extreme titles keep
        // indices 2 and 3.
        titleArray.add(if (showDurationText) ResourceUtils.getString2(StringResources.statistic_monthly_total) else "")
        title1Array.add("")
        title1Array.add("")
        val dailyList = ArrayList(AppUtils2.queryMonthDaily(calcDate, baseStatisticHelper.realm).filterNotNull())
        addDailyMessages(type, dailyList, msgArray, showDurationText)
        // Extremes are ranked by getDailyValue, so types 0 and 9 rank days by itemMillis while the
        // messages use pickupDuration.
        val (most, least) = findExtremeDailies(type, dailyList)
        // Passed as (least, most) to match the shortest-then-longest parameters of
        // fillExtremeTitles.
        fillExtremeTitles(type, titleArray, msgArray, title1Array, baseStatisticHelper, least, most)
        fillChartData(2, type, dailyList, chartData)
    }

    /**
     * Week view: seven days from the start of calcDate's week, charted with period 1, the only
     * period in which isTodayInPeriod can allow real values without pro.
     */
    fun addWeeklyStatistics(
        type: Int, showDurationText: Boolean, titleArray: ArrayList<String>,
        title1Array: ArrayList<String>,
        msgArray: ArrayList<String>,
        calcDate: Date,
        chartData: ChartData,
        baseStatisticHelper: StatisticChartBuilder
    ) {
        titleArray.add(ResourceUtils.getString2(StringResources.statistic_daily_avg))
        titleArray.add(if (showDurationText) ResourceUtils.getString2(StringResources.statistic_weekly_total) else "")
        title1Array.add("")
        title1Array.add("")
        // Each invoke with a date yields that day's record; the non-null cast throws if it yields
        // null or another type.
        val dailyTransaction = ReadTaskLambda(baseStatisticHelper.realm, 1)
        val weekDailies = ArrayList<Daily>()
        var weekStart = DateUtils2.startOfWeek(calcDate)
        // Days are stepped in fixed 24-hour increments from the week start; for example, i = 3
        // gives weekStart plus 259,200,000 ms.
        for (i in 0 until 7) {
            weekDailies.add(dailyTransaction.invoke(Date(weekStart.time + TimeUnit.DAYS.toMillis(i.toLong()))) as Daily)
        }
        addDailyMessages(type, weekDailies, msgArray, showDurationText)
        val (most, least) = findExtremeDailies(type, weekDailies)
        fillExtremeTitles(type, titleArray, msgArray, title1Array, baseStatisticHelper, least, most)
        fillChartData(1, type, weekDailies, chartData)
    }

    /**
     * Month-by-month view of calcDate's year: one chart point per calendar month carrying that
     * month's representative value, while the average message covers every single day.
     */
    fun addMonthlyStatistics(
        type: Int, titleArray: ArrayList<String>,
        title1Array: ArrayList<String>,
        msgArray: ArrayList<String>,
        calcDate: Date,
        chartData: ChartData,
        baseStatisticHelper: StatisticChartBuilder
    ) {
        // Only types 3 to 6 pass; any other type throws IllegalArgumentException here.
        require(isDurationType(type) || isTimeOfDayType(type))
        titleArray.add(ResourceUtils.getString2(StringResources.statistic_daily_avg))
        titleArray.add("")
        title1Array.add("")
        title1Array.add("")
        val averageList = ArrayList<Daily>()
        val monthlyList = ArrayList<Daily>()
        val calendar = Calendar.getInstance()
        calendar.timeInMillis = calcDate.time
        // Setting MONTH keeps calcDate's year, day and time, so point i is dated that day in month
        // i (0 = January).
        for (i in 0..11) {
            calendar[Calendar.MONTH] = i
            val d = Daily()
            d.date = Date(calendar.timeInMillis)
            val dailyList = ArrayList(AppUtils2.queryMonthDaily(d.date, baseStatisticHelper.realm).filterNotNull())
            monthlyList.addAll(dailyList)
            // Time-of-day types take the month's first recorded day, the others its highest day
            val best = if (isTimeOfDayType(type)) {
                dailyList.firstOrNull { daily -> getDailyMetric(type, daily) > 0 }
            } else {
                dailyList.maxByOrNull { daily -> AppUtils2.getDailyMetric(type, daily) }
            }
            val value = AppUtils2.getDailyMetric(type, best)
            // The value is written into the field for this type so that fillChartData reads it
            // back from the synthetic Daily through getDailyMetric.
            when (type) {
                0 -> d.pickupDuration = value
                1 -> d.pickupTimes = value.toInt()
                2 -> d.checkingEvery = value.toInt()
                3 -> d.maxContinuousUse = value
                4 -> d.bestDetox = value
                5 -> d.firstPickup = value
                6 -> d.lastPickup = value
                7 -> d.sleepTime = value
            }
            averageList.add(d)
        }
        // The average is taken over all days of the year that have a positive value, and no total
        // message is shown.
        addDailyMessages(type, monthlyList, msgArray, false)
        val (start, end) = DateUtils2.yearBounds(calcDate)
        // The extremes come from a Realm query on the field named by getFieldName over the year
        // bounds, not from the lists built above; the result is (most, least).
        val (most, least) = AppUtils2.queryDailyPickupStats(
            getFieldName(type),
            start,
            end,
            baseStatisticHelper.realm
        )
        fillExtremeTitles(type, titleArray, msgArray, title1Array, baseStatisticHelper, least, most)
        fillChartData(3, type, averageList, chartData)
    }

    /**
     * Year view for types 0, 9 and 7. Twelve synthetic monthly totals feed the chart and messages.
     * When dailyList is given, it receives every raw day of the year.
     */
    fun addYearlyStatistics(
        type: Int, titleArray: ArrayList<String>,
        title1Array: ArrayList<String>,
        msgArray: ArrayList<String>,
        calcDate: Date,
        chartData: ChartData,
        baseStatisticHelper: StatisticChartBuilder,
        dailyList: ArrayList<Daily>?
    ) {
        require(listOf(0, 9, 7).contains(type))
        titleArray.add(ResourceUtils.getString2(StringResources.statistic_monthly_avg))
        titleArray.add(ResourceUtils.getString2(StringResources.statistic_yearly_total))
        title1Array.add("")
        title1Array.add("")
        val averageList = ArrayList<Daily>()
        val monthlyList = ArrayList<Daily>()
        val calendar = Calendar.getInstance()
        calendar.timeInMillis = calcDate.time
        for (i in 0..11) {
            calendar[Calendar.MONTH] = i
            val d = Daily()
            d.date = Date(calendar.timeInMillis)
            val dailyList1 = ArrayList(AppUtils2.queryMonthDaily(d.date, baseStatisticHelper.realm).filterNotNull())
            monthlyList.addAll(dailyList1)
            // Zero days add nothing; for example, 30 days of 2 h each make a 60 h month.
            val value = dailyList1.sumOf { daily -> getDailyMetric(type, daily) }
            when (type) {
                // Types 0 and 9 share the pickupDuration slot, which getDailyMetric reads back for
                // 9 through its else branch.
                0, 9 -> d.pickupDuration = value
                1 -> d.pickupTimes = value.toInt()
                2 -> d.checkingEvery = value.toInt()
                3 -> d.maxContinuousUse = value
                4 -> d.bestDetox = value
                5 -> d.firstPickup = value
                6 -> d.lastPickup = value
                7 -> d.sleepTime = value
            }
            averageList.add(d)
        }
        // Run over the monthly totals, so the first message is the average per month with a
        // positive total and the second is the year total.
        addDailyMessages(type, averageList, msgArray, true)
        val (start, end) = DateUtils2.yearBounds(calcDate)
        val (most, least) = AppUtils2.queryDailyPickupStats(
            getFieldName(type),
            start,
            end,
            baseStatisticHelper.realm
        )
        fillExtremeTitles(type, titleArray, msgArray, title1Array, baseStatisticHelper, least, most)
        fillChartData(3, type, averageList, chartData)

        // Overwrites the per-month average that fillChartData just stored with the average over
        // individual days; this must stay after fillChartData.
        chartData.dailyAverage = sumAndAverage(type, monthlyList).second
        if (dailyList != null) {
            dailyList.addAll(monthlyList)
        }
    }

    /**
     * Appends exactly two entries to msgArray, the average and then the total or a blank, which
     * keeps later extreme messages at indices 2 and 3.
     */
    fun addDailyMessages(
        type: Int,
        dailyList: ArrayList<Daily>,
        msgArray: ArrayList<String>,
        withTitle: Boolean
    ) {
        val (total, average) = sumAndAverage(type, dailyList)
        // For time-of-day types the average is an offset from midnight shown as a clock time on
        // today's date; for example, 27,000,000 ms shows as 07:30.
        val averageMsg = if (average == null) ""
        else if (isTimeOfDayType(type)) DateUtils2.formatTime(Date(average + DateUtils2.startOfDay(Date()).time), dailyTimeEarlyAm = type == 6)
        else DateUtils2.formatDuration(average, allCaps = true)
        msgArray.add(averageMsg)
        if (withTitle && !isTimeOfDayType(type)) {
            // A total under one second becomes a single space rather than an empty string.
            val totalMsg = if (total < 1000) " " else DateUtils2.formatDuration(total, allCaps = true)
            msgArray.add(totalMsg)
        } else {
            msgArray.add("")
        }
    }

    /**
     * Extreme message for types 5 and 6: appends one date label and one clock time.
     */
    fun addDailyTimeMessages(
        type: Int,
        daily: Daily?,
        outMsgArray: ArrayList<String>,
        outDateArray: ArrayList<String>
    ) {
        require(isTimeOfDayType(type))
        var value: Long = 0
        if (daily != null) {
            // After the require only the 5 and 6 branches can run; the value is an offset from
            // midnight.
            value = when (type) {
                0 -> daily.pickupDuration
                1 -> daily.pickupTimes.toLong()
                2 -> daily.checkingEvery.toLong()
                3 -> daily.maxContinuousUse
                4 -> daily.bestDetox
                5 -> daily.firstPickup
                6 -> daily.lastPickup
                7 -> daily.sleepTime
                else -> daily.pickupDuration
            }
        }
        val t = daily?.date?.let { DateUtils2.formatDate(it, false) } ?: ""
        outDateArray.add(t)
        // A zero offset counts as no value and gives an empty message.
        val formatHHMMSS = if (value == 0L) "" else DateUtils2.formatTime(Date(DateUtils2.startOfDay(Date()).time + value), dailyTimeEarlyAm = type == 6)
        outMsgArray.add(formatHHMMSS)
    }

    /**
     * For types 3 and 4, finds the shortest or longest single session on the item's day. It
     * appends a date with a time range and that session's duration.
     */
    fun addTimelineMessages(
        type: Int,
        isMin: Boolean,
        item: Daily?,
        outMsgArray: ArrayList<String>,
        outDateArray: ArrayList<String>,
        realm: Realm?
    ) {
        require(isDurationType(type))
        if (item == null) {
            outDateArray.add("")
            outMsgArray.add("")
            return
        }
        // realm!! throws if realm is null, which matters only once item is non-null.
        val list = DataManager.instance.calculateDaySessionDurationTimeRecords(item.date, realm!!, true)
        // Type 4 keeps records of type 2, and type 3 keeps ended records. Both drop records whose
        // remainingMillis is one second or less, and isMin then picks the smallest or the largest.
        val record = list?.filter { r: TimeRecord ->
            if (type == 4) r.type == 2 && r.remainingMillis() > oneSecondMillis else r.isEndedType() && r.remainingMillis() > oneSecondMillis
        }
            ?.let { if (isMin) it.minByOrNull { obj -> obj.remainingMillis() } else it.maxByOrNull { obj -> obj.remainingMillis() } }
        // No records or no match gives two blank entries, as a null item does.
        if (record == null) {
            outDateArray.add("")
            outMsgArray.add("")
            return
        }
        val start = record.startDate
        val c = Calendar.getInstance()
        c.timeInMillis = start.time
        var str: String
        val locale = PageManager.resources2.configuration.locales[0]
        // Calendar.MONTH is zero-based, so 5 March gives 3 followed by the month suffix, then 5
        // and the day suffix.
        if (TextUtils.equals(locale.language, Locale.CHINA.language)) {
            str =
                (c[Calendar.MONTH] + 1).toString() + ResourceUtils.getString2(StringResources.time_month) + c[Calendar.DAY_OF_MONTH] + ResourceUtils.getString2(StringResources.time_day)
        } else {
            str = DateUtils2.DATE_FORMAT.format(start)
        }
        // The end time and the shown duration use durationMillis, while selection used
        // remainingMillis.
        val end = Date(start.time + record.durationMillis)
        outDateArray.add(
            str +
                    ", " + DateUtils2.formatTime(start, force24h = true) +
                    " ~ " + DateUtils2.formatTime(end, force24h = true)
        )
        outMsgArray.add(DateUtils2.formatDuration(record.durationMillis, allCaps = true))
    }

    /**
     * Ranking value used by findExtremeDailies; unlike getDailyMetric it reads itemMillis for
     * types 0 and 9 and returns 0 for unknown types.
     */
    fun getDailyValue(type: Int, daily: Daily): Long {
        if (type == 0 || type == 9) {
            return daily.itemMillis
        } else if (type == 1) {
            return daily.pickupTimes.toLong()
        } else if (type == 2) {
            return daily.checkingEvery.toLong()
        } else if (type == 3) {
            return daily.maxContinuousUse
        } else if (type == 4) {
            return daily.bestDetox
        } else if (type == 5) {
            return daily.firstPickup
        } else if (type == 6) {
            return daily.lastPickup
        } else if (type == 7) {
            return daily.sleepTime
        } else {
            return 0L
        }
    }

    /**
     * Null gives 0; unknown types, 9 among them, fall back to pickupDuration.
     */
    private fun getDailyMetric(type: Int, daily: Daily?): Long {
        return daily?.let {
            when (type) {
                0 -> daily.pickupDuration
                1 -> daily.pickupTimes.toLong()
                2 -> daily.checkingEvery.toLong()
                3 -> daily.maxContinuousUse
                4 -> daily.bestDetox
                5 -> daily.firstPickup
                6 -> daily.lastPickup
                7 -> daily.sleepTime
                else -> daily.pickupDuration
            }
        } ?: 0L
    }

    /**
     * Returns (most, least): the highest day and the lowest positive day. Ties go to the first in
     * list order, and a single positive day is both.
     */
    fun findExtremeDailies(
        type: Int,
        dailyList: ArrayList<Daily>
    ): Pair<Daily?, Daily?> {
        var most = dailyList.maxByOrNull { item ->
            getDailyValue(type, item)
        }
        // A top value of zero or below clears most; least is then null as well, since the positive
        // filter leaves nothing.
        if (most == null || getDailyValue(type, most) <= 0) most = null
        val least = dailyList.filter { item ->
            getDailyValue(type, item) > 0
        }
            .minByOrNull { item ->
                getDailyValue(type, item)
            }
        return most to least
    }

    /**
     * Realm field names for queryDailyPickupStats; 0 and 9 share pickupDuration, and unknown types
     * give an empty string.
     */
    fun getFieldName(type: Int): String {
        return when (type) {
            1 -> "pickupTimes"
            2 -> "checkingEvery"
            0, 9 -> "pickupDuration"
            3 -> "maxContinuousUse"
            4 -> "bestDetox"
            5 -> "firstPickup"
            6 -> "lastPickup"
            7 -> "sleepTime"
            else -> ""
        }
    }

    /**
     * Types whose extremes are single sessions, listed through addTimelineMessages.
     */
    fun isDurationType(type: Int) = listOf(4, 3).contains(type)

    /**
     * Types whose values are offsets from midnight; null gives false.
     */
    fun isTimeOfDayType(type: Int?) = listOf<Int?>(5, 6).contains(type)

    /**
     * Extreme message for types outside 3 to 6: appends one duration message and one date label.
     */
    fun addDailyValueMessages(
        type: Int,
        daily: Daily?,
        outMsgArray: ArrayList<String>,
        outDateArray: ArrayList<String>
    ) {
        var value: Long = 0
        if (daily != null) {
            value = when (type) {
                0 -> daily.pickupDuration
                1 -> daily.pickupTimes.toLong()
                2 -> daily.checkingEvery.toLong()
                3 -> daily.maxContinuousUse
                4 -> daily.bestDetox
                5 -> daily.firstPickup
                6 -> daily.lastPickup
                7 -> daily.sleepTime
                else -> daily.pickupDuration
            }
        }
        // Values of one second or less, including the 0 used for a null daily, show blank.
        val valueMsg = if (value <= oneSecondMillis) "" else DateUtils2.formatDuration(value, allCaps = true)
        val dateMsg = daily?.date?.let { DateUtils2.formatDate(it, false) } ?: ""
        outMsgArray.add(valueMsg)
        outDateArray.add(dateMsg)
    }

    // Sample value shown in the chart instead of the real data
    fun getRandomValue(period: Int, type: Int): Long {
        // Periods 1 and 2 share the randomHours ranges. Period 3 multiplies by 30 for types 0, 1,
        // 7 and 9: nextInt(7) = 4 for type 0 gives 4 h × 30 = 120 h. Other periods and types give
        // 0.
        return when (period) {
            0 -> randomMinutes(type)
            1 -> randomHours(type)
            2 -> randomHours(type)
            3 -> when (type) {
                0, 1, 7, 9 -> 30L * randomHours(
                    type
                )

                2 -> randomMinutes(type)
                3, 4, 5, 6 -> randomHours(
                    type
                )

                else -> 0L
            }

            else -> 0L
        }
    }

    /**
     * Types 0 and 9 give 0 to 60 minutes in 10-minute steps, type 1 a count of 0 to 9 and type 2
     * whole minutes 0 to 9; all other types give 0.
     */
    fun randomMinutes(type: Int): Long {
        return when (type) {
            0, 9 -> TimeUnit.MINUTES.toMillis(10) * random.nextInt(
                7
            ).toLong()

            1 -> random.nextInt(10).toLong()
            2 -> TimeUnit.MINUTES.toMillis(1) * random.nextInt(10)
            else -> 0L
        }
    }

    fun randomHours(type: Int): Long {
        return when (type) {
            0, 9 -> TimeUnit.HOURS.toMillis(1) * random.nextInt(
                7
            ).toLong()

            // Type 1 is seven times a count of 0 to 9, so 0 to 63; types 3 and 4 give 0 to 60
            // minutes in 10-minute steps.
            1 -> randomMinutes(type) * 7
            2 -> randomMinutes(type)
            3, 4 -> TimeUnit.MINUTES.toMillis(10) * random.nextInt(
                7
            ).toLong()

            // Type 5 is 7:00 plus 0 to 190 minutes in 10-minute steps, so at most 10:10.
            5 -> TimeUnit.HOURS.toMillis(7) + TimeUnit.MINUTES.toMillis(10) * random.nextInt(
                20
            ).toLong()

            // Type 6 starts at 22:00 and can reach an offset of 25:10, past the end of the day;
            // type 7 gives 6 to 9 whole hours.
            6 -> TimeUnit.HOURS.toMillis(22) + TimeUnit.MINUTES.toMillis(10) * random.nextInt(
                20
            ).toLong()

            7 -> TimeUnit.HOURS.toMillis(1) * random.nextInt(4)
                .toLong() + TimeUnit.HOURS.toMillis(1) * 6

            else -> 0L
        }
    }

    /**
     * Pro always gets real values. Otherwise real values are allowed only in the weekly period
     * (1), for types 0, 9, 1 and 2, and only when calcData falls in the current week. Every other
     * case gets sample values.
     */
    fun isTodayInPeriod(period: Int, type: Int, calcData: Date): Boolean {
        if (ProState.isPro) return true
        if (period == 1 && listOf(0, 9, 1, 2).contains(type)) {
            if (DateUtils2.weeksBetween(
                    calcData,
                    Date()
                ).toInt() == 0
            ) return true
        }
        return false
    }

    /**
     * Appends two titles and, through the helper for the type's category, one message and one
     * subtitle per extreme, shortest first.
     */
    public fun fillExtremeTitles(
        type: Int,
        titleArray: ArrayList<String>,
        msgArray: ArrayList<String>,
        title1Array: ArrayList<String>,
        baseStatisticHelper: StatisticChartBuilder,
        shortestDaily: Daily?,
        longestDaily: Daily?
    ) {
        // Types 4 and 7 swap the emojis, so the larger value gets the happy face.
        val longerIsBetter = type == 4 || type == 7
        titleArray.add(
            ResourceUtils.getString2(if (longerIsBetter) StringResources.emoji_cry else StringResources.emoji_happy) +
                    ResourceUtils.getString2(
                        if (isTimeOfDayType(type)) StringResources.statistic_earliest_day
                        else StringResources.statistic_shortest_day
                    )
        )
        titleArray.add(
            ResourceUtils.getString2(if (longerIsBetter) StringResources.emoji_happy else StringResources.emoji_cry) +
                    ResourceUtils.getString2(
                        if (isTimeOfDayType(type)) StringResources.statistic_latest_day
                        else StringResources.statistic_longest_day
                    )
        )
        // Each helper call appends exactly one entry to msgArray and one to title1Array.
        if (isDurationType(type)) {
            addTimelineMessages(type, true, shortestDaily, msgArray, title1Array, baseStatisticHelper.realm)
            addTimelineMessages(type, false, longestDaily, msgArray, title1Array, baseStatisticHelper.realm)
        } else if (isTimeOfDayType(type)) {
            addDailyTimeMessages(type, shortestDaily, msgArray, title1Array)
            addDailyTimeMessages(type, longestDaily, msgArray, title1Array)
        } else {
            addDailyValueMessages(type, shortestDaily, msgArray, title1Array)
            addDailyValueMessages(type, longestDaily, msgArray, title1Array)
        }

        // The resulting texts are only read back, not used further
        title1Array[2]
        // These index reads throw unless each list held at least two entries before this call, so
        // the header entries must be added first.
        title1Array[3]
        msgArray[2]
        msgArray[3]
    }

    /**
     * Hourly variant over a 24-slot list: the lowest positive slot and the highest slot, with the
     * slot index used as the hour in the label.
     */
    public fun fillHourlyStatistics(
        type: Int,
        hourlyDataList: List<Long>,
        titleArray: ArrayList<String>,
        msgArray: ArrayList<String>,
        title1Array: ArrayList<String>,
        baseStatisticHelper: StatisticChartBuilder
    ) {
        // Zeros are left out of the minimum so empty hours are not reported as shortest; the
        // maximum includes them, so an all-zero list gives 0 at hour 0.
        val minResult = hourlyDataList.filter { it > 0 }.minOrNull()
        val maxResult = hourlyDataList.maxOrNull()
        val longerIsBetter = type == 4 || type == 7
        titleArray.add(
            ResourceUtils.getString2(if (longerIsBetter) StringResources.emoji_cry else StringResources.emoji_happy) +
                    ResourceUtils.getString2(
                        if (isTimeOfDayType(type)) StringResources.statistic_earliest_day
                        else StringResources.statistic_shortest_hour
                    )
        )
        titleArray.add(
            ResourceUtils.getString2(if (longerIsBetter) StringResources.emoji_happy else StringResources.emoji_cry) +
                    ResourceUtils.getString2(
                        if (isTimeOfDayType(type)) StringResources.statistic_latest_day
                        else StringResources.statistic_longest_hour
                    )
        )
        // indexOf returns the first slot holding the value, so ties resolve to the earliest hour.
        addHourMessage(
            type,
            hourlyDataList.indexOf(minResult),
            minResult ?: 0L,
            msgArray,
            title1Array
        )
        addHourMessage(
            type,
            hourlyDataList.indexOf(maxResult),
            maxResult ?: 0L,
            msgArray,
            title1Array
        )

        // The resulting texts are only read back, not used further
        title1Array[2]
        title1Array[3]
        msgArray[2]
        msgArray[3]
    }

    /**
     * Hourly counts and durations for one day, built from ended session records only.
     */
    public fun getHourlyPairsForDate(
        date: Date,
        realm: Realm
    ): Pair<List<Int>, List<Long>> {
        val list = DataManager.instance.calculateDaySessionDurationTimeRecords(date, realm, true)
        val endedList = list?.filter { it.isEndedType() }
        return buildHourlyData(date, endedList)
    }

    /**
     * Returns (number of records touching each hour, overlapping milliseconds per hour) for the 24
     * one-hour slots after the start of date's day.
     */
    fun buildHourlyData(
        date: Date,
        list: List<TimeRecord>?
    ): Pair<List<Int>, List<Long>> {
        val hoursCountList = MutableList(24) { 0 }
        val hoursDurationList = MutableList(24) { 0L }
        // A null or empty list returns all zeros.
        if ((list?.size ?: 0) == 0) return hoursCountList to hoursDurationList
        // Both Date pairs are reused, with their times overwritten on every pass, so only the
        // numeric overlap is kept from each intersection.
        val lockRange = Date() to Date()
        var hopeRange = Date() to Date()
        val startOfDay = DateUtils2.startOfDay(date).time
        list?.forEach { lock ->
            lockRange.first.time = lock.startDate.time
            lockRange.second.time = lock.startDate.time + lock.remainingMillis()
            for (j in 0..23) {
                hopeRange.first.time = startOfDay + TimeUnit.HOURS.toMillis(j.toLong())
                hopeRange.second.time = startOfDay + TimeUnit.HOURS.toMillis((j + 1).toLong())
                // Example: a record starting at 10:40 with 40 minutes remaining adds 20 minutes to
                // slot 10 and 20 to slot 11, and each count rises by one. Any part outside the day
                // falls in no slot.
                val overlapMs = DateUtils2.intersectRanges(lockRange, hopeRange)
                    ?.let { interval -> interval.second.time - interval.first.time } ?: 0L
                if (overlapMs > 0) {
                    hoursCountList[j] = hoursCountList[j] + 1
                    hoursDurationList[j] = hoursDurationList[j] + overlapMs
                }
            }
        }
        return hoursCountList to hoursDurationList
    }

    /**
     * Appends one message and one label; the label stays empty whenever the message is empty.
     */
    fun addHourMessage(
        type: Int,
        hour: Int,
        hourDuration: Long,
        outMsgArray: ArrayList<String>,
        outDateArray: ArrayList<String>
    ) {
        val str = when (type) {
            // Types 0 and 2 show a duration, blank for zero, and type 1 shows a count; all other
            // types are blank, which also blanks the label.
            0, 2 -> if (hourDuration == 0L) "" else DateUtils2.formatDuration(hourDuration, allCaps = true)
            1 -> Logger.formatNumber(hourDuration.toInt())
            else -> ""
        }
        outMsgArray.add(str)
        var _id = ""
        if (str.isNotEmpty()) {
            // The label uses today's date with the given hour, not the date of the data.
            val date = DateUtils2.startOfDay(Date())
            date.hours = hour
            val calendar = Calendar.getInstance()
            calendar.timeInMillis = date.time
            val locale = PageManager.resources2.configuration.locales[0]
            _id = if (TextUtils.equals(locale.language, Locale.CHINA.language)) {
                "${calendar[Calendar.MONTH] + 1} ${ResourceUtils.getString2(StringResources.time_month)} ${calendar[Calendar.DAY_OF_MONTH]} ${ResourceUtils.getString2(StringResources.time_day)}"
            } else {
                DateUtils2.DATE_FORMAT.format(date)
            }
            // End of the hour slot: one hour later minus one minute
            val toCalendar = Calendar.getInstance()
            toCalendar.time = date
            toCalendar.add(Calendar.HOUR_OF_DAY, 1)
            toCalendar.add(Calendar.MINUTE, -1)
            val toDate = toCalendar.time

            // For hour 14 the range reads from 14:00 to 14:59 in 24-hour form.
            _id = _id +
                    ", " + DateUtils2.formatTime(date, force24h = true) +
                    " ~ " + DateUtils2.formatTime(toDate, force24h = true)
        }
        outDateArray.add(_id)
    }

    /**
     * The total covers every day, zeros included. The average divides it by the number of positive
     * days in whole milliseconds and is null when no day is positive; for example, 0, 30 and 60
     * min give a total of 90 and an average of 45.
     */
    fun sumAndAverage(type: Int, dailyList: ArrayList<Daily>): Pair<Long, Long?> {
        val valueFetcher: (Daily?) -> Long = { daily -> getDailyMetric(type, daily) }
        val total = dailyList.sumOf { daily: Daily? -> valueFetcher.invoke(daily) }
        val average = dailyList.filter { daily: Daily? ->
            getDailyMetric(
                type,
                daily
            ) > 0
        }.count().takeIf { it != 0 }?.let { total / it }
        return total to average
    }

    /**
     * Replaces the chart's dates and values with one point per entry in list order; reading
     * dateList[0] throws if dailyList is empty.
     */
    fun fillChartData(period: Int, type: Int, dailyList: ArrayList<Daily>, chartData: ChartData) {
        chartData.dateList.clear()
        val dateList = dailyList.map { obj -> obj.date }
        chartData.dateList.addAll(dateList)
        chartData.dataList.clear()
        val purchased = isTodayInPeriod(period, type, chartData.dateList[0])
        val dataList = dailyList.map { daily ->
            if (purchased) getDailyMetric(type, daily) else getRandomValue(
                period,
                type
            )
        }
        chartData.dataList.addAll(dataList)
        // The average always comes from real data, even when sample values were drawn.
        chartData.dailyAverage = sumAndAverage(type, dailyList).second
    }

}
