package app.offscreen.auth

import android.content.Context
import android.database.Cursor
import android.net.Uri
import android.util.Log

import androidx.room.Room

import com.google.android.gms.internal.measurement.H3_2
import com.google.android.gms.internal.measurement.J3_2
import com.google.android.gms.internal.measurement.K3_2
import com.google.android.gms.internal.measurement.h3_2
import com.google.android.gms.internal.measurement.i3_2
import com.google.android.gms.internal.measurement.k3
import com.solviria.offscreen.data.db.module.Daily
import com.solviria.offscreen.data.module.DailyReport
import com.solviria.offscreen.newStatistic.IHasDateStatisticItemData
import com.solviria.offscreen.newStatistic.INewStatisticView.BlockItemData
import com.solviria.offscreen.newStatistic.INewStatisticView.BlockListData

import cache.CachedValue
import callback.ReportCallback
import com.github.mikephil.charting.data.LineDataSet
import com.github.mikephil.charting.formatter.IFillFormatter
import com.github.mikephil.charting.interfaces.dataprovider.LineDataProvider
import app.core.ResourceUtils
import app.data.DataManager
import flyme.OpenIdManager
import app.home.HomeDailyData
import app.home.HomePresenter
import listener.ReportListener
import openid.OpenIdHelper
import app.pro.ProState
import provider.IdProvider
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
import vivoid.IdentifierClient
import vivoid.IdentifierObserver

import io.realm.Realm

import java.io.File
import java.util.AbstractList
import java.util.Date
import java.util.concurrent.TimeUnit

import tech.solviria.offscreen_android.utils.database.BillingDatabase

class ReportHelper(@JvmField val type: Int) : ReportSource, ReportCallback, ReportListener, IdProvider, IFillFormatter {
    companion object {
        @JvmField
        var instance: ReportHelper? = null

        @JvmStatic
        public fun fillPickupStats(homeDailyData: HomeDailyData): HomeDailyData {
            var homeDailyData1: HomeDailyData
            val homeDailyData2 = HomePresenter.simulatedReport
            // Non-pro users keep their real pickup total, count and average, while the remaining
            // fields come from the simulated report and the result is flagged isSimulated.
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
                homeDailyData1 = homeDailyData
            }
            return homeDailyData1
        }

        @JvmStatic
        fun dateForOffset(offset: Int, index: Int): Date {
            val today = Date()
            // Index Int.MAX_VALUE - 1 maps to the current period and each lower index goes one
            // unit further back. Example: index Int.MAX_VALUE - 3 with offset 0 gives two days
            // ago.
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
                    // For years the result is moved to the start of that year, while days, weeks
                    // and months keep the current time of day.
                    return startOfYear(today.minusYears(i - index))
                }
                else -> return today
            }
        }

        @JvmStatic
        fun roundedTimeMillis(time: Long): Long {
            val threeMillis = time.splitDuration()

            val startHours = threeMillis[0]
            val startMinutes = threeMillis[1]
            val startSeconds = threeMillis[2]

            val timeMillis =
                TimeUnit.HOURS.toMillis(startHours.toLong()) +
                        TimeUnit.MINUTES.toMillis(startMinutes.toLong())

            // Seconds are cut down to a multiple of ten and sub-second millis are dropped.
            // Example: 1h 2m 37s becomes 1h 2m 30s = 3,750,000 ms.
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

        @JvmStatic
        fun getDailyReport(
            date: Date,
            realm: Realm,
        ): HomeDailyData {
            val timeline = DataManager.instance.calculateDaySessionDurationTimeRecords(date, realm, false)
            return if (timeline == null) {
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
                    pickupAverageDuration = dailyDetail.checkingEvery,
                    lockLongestDuration = dailyDetail.bestDetox,
                    pickupLongestDuration = dailyDetail.maxContinuousUse,
                    lastSleepPutDown = dailyDetail.lastPickup,
                    firstSleepPickupTime = dailyDetail.firstPickup,
                    sleepTime = dailyDetail.sleepTime,
                )

                val first = timeline.first()
                // Takes the entry at index sizeOf(timeline) - 2; getOrNull yields null instead of
                // throwing when that index is out of range.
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
                // Positive values fill down to zero when the data also has negatives, otherwise to
                // the axis minimum; negative values fill up to zero when the data also has
                // positives, otherwise to the axis maximum.
                val upper = if (lineData.yMax > 0) 0f else maximum
                val bottom = if (lineData.yMin < 0) 0f else minimum

                if (entry.yMin >= 0) bottom else upper
            }
        }

        @JvmStatic
        fun getTodayScreenTimeText(realm: Realm): String {
            val date = Date()
            // Daily rows are keyed by the noon of their date, so today's row is looked up by
            // today's noon.
            val noon = date.noon
            val dailyDetail =
                realm.where(Daily::class.java).equalTo("date", noon).findFirst()
            val oaid = ResourceUtils.getFormattedString(
                StringResources.screen_time_notification_content,
                formatDuration(dailyDetail?.pickupDuration ?: 0L)
            )
            return oaid
        }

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
            // Blocks start at periodStart and step by blockDuration up to periodEnd, exclusive; a
            // blockDuration of zero or less makes the range throw. Example: start 0, end
            // 3,600,000, duration 900,000 gives four 15-minute blocks.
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
                            if (itemData == null || itemData.itemStart.time > blockEnd) {
                                listData.itemList.add(BlockItemData(1))
                                break
                            }
                            // An item counts only if it overlaps the block and has positive
                            // itemMillis; zero-length items are stepped over.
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
                        // The next block resumes from the item that ended this scan, which may be
                        // the same item when it spans several blocks.
                        index = itemIndex
                    } else {
                        listData.itemList.add(BlockItemData(1))
                    }
                }
            }
        }
    }

    override fun getFillLinePosition(dataSet: LineDataSet, dataProvider: LineDataProvider): Float {
        return getFillBaseline(dataSet, dataProvider)
    }

    override fun isSupported(): Any {
        return when (type) {
            0 -> {
                H3_2.b.get() as K3_2 as J3_2
                J3_2.a.a() as Boolean
            }
            else -> {
                i3_2.b.get() as h3_2 as k3
                k3.a.a() as Boolean
            }
        }
    }

    override fun isFileSupported(file: File): Boolean {
        return false
    }

    override fun log(message: String) {
        Log.d("APP_API", message)
    }

    override fun getOaid(context: Context?): String? {
        var oaid: String? = null
        // Type 5 reads the id through the OpenIdManager content provider; every other type uses
        // IdentifierClient.
        when (type) {
            5 -> {
                if (context != null) {
                    val application: Context? = try {
                        // The reflected method is kept in OpenIdHelper after the first lookup; if
                        // the lookup or call fails, application stays null and no id is read.
                        if (OpenIdHelper.currentApplicationMethod == null) {
                            val method = Class.forName("android.app.ActivityThread")
                                .getMethod("currentApplication")
                            OpenIdHelper.currentApplicationMethod = method
                            method.isAccessible = true
                        }
                        OpenIdHelper.currentApplicationMethod?.invoke(null) as Context?
                    } catch (e: Exception) {
                        Log.e("OpenIdHelper", "ActivityThread:currentApplication --> $e")
                        null
                    }
                    if (application != null && OpenIdManager.getInstance().isSupported(application, false)) {
                        val manager = OpenIdManager.getInstance()
                        val applicationContext = context.applicationContext
                        val cache = manager.oaidCache as CachedValue?
                        if (cache != null) {
                            // A cached id is returned until expireTime passes; only then is the
                            // content provider queried again.
                            if (cache.expireTime > System.currentTimeMillis()) {
                                // Cached id has not expired yet
                                oaid = cache.value as String?
                            } else if (manager.isSupported(applicationContext, true)) {
                                val uri = Uri.parse("content://com.meizu.flyme.openidsdk/")
                                var cursor: Cursor? = null
                                try {
                                    cursor = applicationContext.contentResolver.query(
                                        uri, null, null,
                                        arrayOf(cache.queryArg as String?), null
                                    )
                                    if (cursor != null) {
                                        val result = OpenIdManager.parseCursor(cursor)
                                        oaid = result.value as String?
                                        cache.value = oaid
                                        cache.expireTime = result.expireTime
                                        // Any result code other than 1000 invalidates the manager
                                        // so its support state is checked again.
                                        if (result.code != 1000) {
                                            manager.invalidate(applicationContext)
                                            if (!manager.isSupported(applicationContext, false)) {
                                                val supported = manager.isSupported(applicationContext, true)
                                                "not support, forceQuery isSupported: $supported"
                                            }
                                        }
                                    } else if (manager.isSupported(applicationContext, false)) {
                                        val supported = manager.isSupported(applicationContext, true)
                                        "forceQuery isSupported : $supported"
                                    }
                                } catch (e: Exception) {
                                    e.message
                                } finally {
                                    // Runs on success, on null results and on exceptions, so the
                                    // cursor is never left open.
                                    cursor?.close()
                                }
                            }
                        }
                    }
                }
            }
            else -> {
                if (context != null) {
                    IdentifierClient.getInstance(context)
                    if (IdentifierClient.isSupported) {
                        IdentifierClient.getInstance(context)
                        if (IdentifierClient.isSupported) {
                            oaid = IdentifierClient.oaid
                            if (oaid == null) {
                                IdentifierClient.queryId(0)
                                // The observer is registered once and reused, so repeated calls do
                                // not stack content observers on the same uri.
                                if (IdentifierClient.oaidObserver == null) {
                                    val appContext = IdentifierClient.appContext
                                    IdentifierClient.oaidObserver = IdentifierObserver(IdentifierClient.clientInstance, 0)
                                    appContext.contentResolver.registerContentObserver(
                                        Uri.parse("content://com.vivo.vms.IdProvider/IdentifierId/OAID"),
                                        true,
                                        IdentifierClient.oaidObserver
                                    )
                                }
                                // Read again after queryId, since the query may fill the id at
                                // once; it can still be null here.
                                oaid = IdentifierClient.oaid
                            }
                        }
                    }
                }
            }
        }
        return oaid
    }

    fun getInstance(context: Context): BillingDatabase {
        // The lock keeps concurrent first callers from each building their own database.
        synchronized(this) {
            var database = BillingDatabase.instance
            if (database == null) {
                // The application context is used so the shared instance does not keep the
                // caller's context alive.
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
