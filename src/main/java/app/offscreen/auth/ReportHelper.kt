/*
 * Turns stored daily usage data into home-screen reports, chart dates, rounded durations, chart
 * fill positions, notification text and per-block activity markers. The companion functions are
 * static helpers: most take a Realm or plain values, read `Daily` rows keyed by a date's noon, and
 * return new values. The one exception, `fillBlockItems`, appends its results to the list it is
 * given. An instance serves as an MPAndroidChart `IFillFormatter` by passing to the static
 * baseline logic, and it also lazily opens the shared Room `BillingDatabase`.
 */
package app.offscreen.auth

import android.content.Context
import android.util.Log

import androidx.room.Room

import com.solviria.offscreen.data.db.module.Daily
import com.solviria.offscreen.data.module.DailyReport
import com.solviria.offscreen.newStatistic.IHasDateStatisticItemData
import com.solviria.offscreen.newStatistic.INewStatisticView.BlockItemData
import com.solviria.offscreen.newStatistic.INewStatisticView.BlockListData

import com.github.mikephil.charting.data.LineDataSet
import com.github.mikephil.charting.formatter.IFillFormatter
import com.github.mikephil.charting.interfaces.dataprovider.LineDataProvider
import app.core.ResourceUtils
import app.data.DataManager
import app.home.HomeDailyData
import app.home.HomePresenter
import app.pro.ProState
import app.res2.StringResources
import utils.formatDuration
import utils.intersectRanges
import utils.minusDays
import utils.minusMonths
import utils.minusWeeks
import utils.minusYears
import utils.noon
import utils.sizeOf
import utils.splitDuration
import utils.startOfYear

import io.realm.Realm

import java.util.AbstractList
import java.util.Date
import java.util.concurrent.TimeUnit

import tech.solviria.offscreen_android.utils.database.BillingDatabase

/**
 * `type` is stored and exposed to Java as a field but does not affect any logic shown here.
 */
class ReportHelper(@JvmField val type: Int) : IFillFormatter {
    companion object {
        @JvmField
        var instance: ReportHelper? = null

        /**
         * For non-Pro users, builds a new report that keeps the real pickup total, count and
         * average. The longest lock, longest pickup and sleep fields are copied from
         * `HomePresenter.simulatedReport`, and the result is flagged `isSimulated`.
         */
        @JvmStatic
        public fun fillPickupStats(homeDailyData: HomeDailyData): HomeDailyData {
            var homeDailyData1: HomeDailyData
            val homeDailyData2 = HomePresenter.simulatedReport
            if (!ProState.isPro) {
                val dailyReport = homeDailyData.dailyReport

                homeDailyData1 = HomeDailyData(
                    date = homeDailyData.date,
                    dailyReport = DailyReport(
                        date = homeDailyData.date,
                        pickupTotalDuration = dailyReport?.pickupTotalDuration ?: 0L,
                        pickupTimes = dailyReport?.pickupTimes ?: 0,
                        pickupAverageDuration = dailyReport?.pickupAverageDuration ?: 0L,
                        lockLongestDuration = homeDailyData2.lockLongestDuration,
                        pickupLongestDuration = homeDailyData2.pickupLongestDuration,
                        lastSleepPutDown = homeDailyData2.lastSleepPutDown,
                        firstSleepPickupTime = homeDailyData2.firstSleepPickupTime,
                        sleepTime = homeDailyData2.sleepTime,
                    ),
                    todayFirstRecord = homeDailyData.todayFirstRecord,
                    todayLastRecord = homeDailyData.todayLastRecord,
                    isSimulated = true
                )
            } else {
                // Pro users get the same object back, not a copy.
                homeDailyData1 = homeDailyData
            }
            return homeDailyData1
        }

        /**
         * Offset 0, 1, 2 and 3 step back by days, weeks, months and years. Year steps are snapped
         * to the start of that year, and any other offset returns the current moment.
         */
        @JvmStatic
        fun dateForOffset(offset: Int, index: Int): Date {
            val today = Date()
            // Index `Int.MAX_VALUE - 1` maps to today, and each smaller index goes one unit
            // further back. For example, `Int.MAX_VALUE - 3` with offset 0 is two days ago.
            val i = Int.MAX_VALUE - 1
            when (offset) {
                0 -> {
                    return today.minusDays(i - index)
                }
                1 -> {
                    return today.minusWeeks(i - index)
                }
                2 -> {
                    return today.minusMonths(i - index)
                }
                3 -> {
                    return startOfYear(today.minusYears(i - index))
                }
                else -> return today
            }
        }

        /**
         * Rebuilds a duration from its hour, minute and second parts, which drops any
         * milliseconds, and truncates the seconds down to a multiple of ten. For example, 1 h 2
         * min 37.5 s becomes 1 h 2 min 30 s, or 3,750,000 ms.
         */
        @JvmStatic
        fun roundedTimeMillis(time: Long): Long {
            val threeMillis = time.splitDuration()

            val startHours = threeMillis[0]
            val startMinutes = threeMillis[1]
            val startSeconds = threeMillis[2]

            val timeMillis =
                TimeUnit.HOURS.toMillis(startHours.toLong()) +
                        TimeUnit.MINUTES.toMillis(startMinutes.toLong())

            val secondRoundly = startSeconds.toLong().run {
                if (this % 10L != 0L) {
                    (this.toLong() / 10L) * 10L
                } else {
                    this
                }
            }

            val finalTimeMillis = timeMillis + TimeUnit.SECONDS.toMillis(secondRoundly)

            return finalTimeMillis
        }

        /**
         * An empty session timeline means no activity, so a report with no details or records is
         * returned. Otherwise the stored `Daily` row for that day's noon supplies the figures, and
         * a default `Daily()` is used when the row is missing.
         */
        @JvmStatic
        fun getDailyReport(
            date: Date,
            realm: Realm,
        ): HomeDailyData {
            val timeline = DataManager.instance.calculateDaySessionDurationTimeRecords(date, realm, false)
            return if (timeline.isEmpty()) {
                HomeDailyData(date, null, null, null, false)
            } else {
                val dailyDetail =
                    realm.where(Daily::class.java).equalTo(
                        "date",
                        date.noon
                    ).findFirst() ?: Daily()
                val dailyReport = DailyReport(
                    date = dailyDetail.date,
                    pickupTotalDuration = dailyDetail.pickupDuration,
                    pickupTimes = dailyDetail.pickupTimes,
                    pickupAverageDuration = dailyDetail.checkingEvery.toLong(),
                    lockLongestDuration = dailyDetail.bestDetox,
                    pickupLongestDuration = dailyDetail.maxContinuousUse,
                    lastSleepPutDown = dailyDetail.lastPickup,
                    firstSleepPickupTime = dailyDetail.firstPickup,
                    sleepTime = dailyDetail.sleepTime,
                )

                val first = timeline.first()
                // The last record is taken from position size minus 2, and `getOrNull` yields null
                // instead of throwing when that position does not exist.
                val last = timeline.getOrNull(sizeOf(timeline) - 2)
                HomeDailyData(
                    date = date,
                    dailyReport = dailyReport,
                    todayFirstRecord = first,
                    todayLastRecord = last,
                    isSimulated = false
                )
            }
        }

        /**
         * Picks the y value the line fill extends to. For a data set that is entirely
         * non-negative, this is zero when the chart's data dips below zero, else the chart
         * minimum. For an entirely negative set, it is zero when the chart's data rises above
         * zero, else the chart maximum.
         */
        @JvmStatic
        fun getFillBaseline(
            entry: LineDataSet, view: LineDataProvider?
        ): Float {
            val maximum = (view as LineDataProvider).yChartMax
            val minimum = (view as LineDataProvider).yChartMin

            val lineView = view as LineDataProvider
            val lineData = lineView.getLineData()

            // A data set with a positive maximum and a negative minimum always fills to zero.
            return if (entry.yMax > 0 && entry.yMin < 0) {
                0f
            } else {
                val upper = if (lineData.yMax > 0) 0f else maximum
                val bottom = if (lineData.yMin < 0) 0f else minimum

                // A set with `yMin` of 0 and `yMax` of 5 counts as non-negative, so it fills to
                // the bottom value.
                if (entry.yMin >= 0) bottom else upper
            }
        }

        /**
         * Today's screen time is looked up by the noon key, and a day with no row is shown as a
         * zero duration.
         */
        @JvmStatic
        fun getTodayScreenTimeText(realm: Realm): String {
            val date = Date()
            val noon = date.noon
            val dailyDetail =
                realm.where(Daily::class.java).equalTo("date", noon).findFirst()
            val oaid = ResourceUtils.getFormattedString(
                StringResources.screen_time_notification_content,
                formatDuration(dailyDetail?.pickupDuration ?: 0L)
            )
            return oaid
        }

        /**
         * Appends one `BlockItemData` per block of `blockDuration` milliseconds, from
         * `periodStart` up to but not including `periodEnd`. For example, blocks of one hour over
         * a three-hour period produce three items. `itemList` must be ordered by start time,
         * because the scan only moves forward.
         */
        @JvmStatic
        fun fillBlockItems(
            blockDuration: Long,
            periodStart: Long,
            periodEnd: Long,
            itemList: AbstractList<IHasDateStatisticItemData>,
            listData: BlockListData
        ) {
            val now = System.currentTimeMillis()
            // Item types: 2 = block not reached yet, 1 = no data in block, 0 = block has data
            var index = 0
            // A non-positive `blockDuration` makes Kotlin's `step` throw
            // `IllegalArgumentException`.
            for (block in periodStart until periodEnd step blockDuration) {
                if (block >= now) {
                    listData.itemList.add(BlockItemData(2))
                } else {
                    val data = itemList.getOrNull(index)
                    if (data != null) {
                        val blockEnd = block + blockDuration
                        var itemIndex = index
                        var itemData: IHasDateStatisticItemData? = data
                        // Items are scanned from the last position, so each block continues where the previous one stopped
                        while (true) {
                            // An item that starts after this block ends closes the block as empty,
                            // and the index stays on that item so the next block sees it again.
                            if (itemData == null || itemData.itemStart.time > blockEnd) {
                                listData.itemList.add(BlockItemData(1))
                                break
                            }
                            // Items that do not overlap the block, or that overlap it with zero
                            // `itemMillis`, are skipped. An overlapping item is kept as the scan
                            // position, so it can also mark the following block.
                            if (intersectRanges(
                                    itemData.itemStart to itemData.itemEnd,
                                    Date(block) to Date(blockEnd)
                                ) != null && itemData.itemMillis > 0
                            ) {
                                listData.itemList.add(BlockItemData(0))
                                break
                            }
                            itemIndex++
                            itemData = itemList.getOrNull(itemIndex)
                        }
                        // Carrying the stop position forward keeps the whole pass linear rather
                        // than rescanning from the start for each block.
                        index = itemIndex
                    } else {
                        listData.itemList.add(BlockItemData(1))
                    }
                }
            }
        }
    }

    /**
     * Lets chart code use this object directly as the fill formatter.
     */
    override fun getFillLinePosition(dataSet: LineDataSet, dataProvider: LineDataProvider): Float {
        return getFillBaseline(dataSet, dataProvider)
    }

    /**
     * Creates the Room database on first call and caches it in `BillingDatabase.instance`, so
     * later calls return the same database. The application context is used so that no short-lived
     * context is retained.
     */
    fun getInstance(context: Context): BillingDatabase {
        // The lock is this `ReportHelper` object, so concurrent callers sharing it cannot build
        // two databases.
        synchronized(this) {
            var database = BillingDatabase.instance
            if (database == null) {
                // `fallbackToDestructiveMigration` makes Room drop and recreate the tables when no
                // migration path exists, discarding stored billing rows.
                database = Room.databaseBuilder(
                    context.applicationContext,
                    BillingDatabase::class.java,
                    "billing_database"
                ).fallbackToDestructiveMigration().build()
                BillingDatabase.instance = database
            }
            return database
        }
    }
}
