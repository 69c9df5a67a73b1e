/*
 * Turns stored sessions, tracking records and focus schedules into a classified per-day timeline,
 * and writes daily summaries into Realm. calculateDaySessionDurationTimeRecords builds one day's
 * list of usage, lock, sleep, untracked and focus records. updateDailyRange walks days in noon
 * steps; for each day it rebuilds the AppUsageDaily rows, then computes a DailyReport from that
 * timeline and inserts or updates the day's Daily row. After all days it posts a sticky
 * DailyDbUpdatedEvent and may start an automatic backup. The event subscribers and requestUpdate
 * only set screenOn and post numbered messages to handler, so they do nothing while handler is
 * null.
 */
package app.data

import android.os.Build
import android.os.Handler
import android.os.HandlerThread
import android.os.PowerManager
import app.backup.BackupFiles
import app.core.PageManager
import app.common.AppUtils
import app.core.ReenterAppEvent
import app.core.ScreenOffEvent
import app.core.ScreenOnEvent
import app.event.DailyDbUpdatedEvent
import app.event.ExcludeFocusTimeUpdateEvent
import app.focus.FocusQueries
import app.log.DateUtils2
import app.log.Logger
import app.session.DeviceRecord
import app.session.SessionDraft
import app.session.SessionRecord
import app.settings.AppSettings
import app.statistic.model.AppScreenTime
import app.statistic.model.StatisticValueSelector
import app.statistic.model.TimeRecord
import com.solviria.offscreen.data.db.module.AppUsageDaily
import com.solviria.offscreen.data.db.module.Daily
import com.solviria.offscreen.data.db.module.Focus
import com.solviria.offscreen.data.module.DailyReport
import io.reactivex.rxjava3.disposables.Disposable
import io.realm.Realm
import io.realm.Sort
import java.io.File
import java.util.Date
import java.util.UUID
import java.util.concurrent.TimeUnit
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Holds the id of this install's DeviceRecord, the current screen state and the day-summary logic;
 * a single shared object is exposed through the companion.
 */
class DataManager {

    companion object {
        /**
         * Taken from DataManagerHolder, so callers share one object instead of constructing their
         * own.
         */
        @JvmField
        val instance: DataManager = DataManagerHolder.instance
    }

    var handlerThread: HandlerThread? = null
    var disposable: Disposable? = null
    /**
     * Every message send below goes through ?., so messages posted while this is null are dropped
     * without error.
     */
    var handler: Handler? = null
    var lastTime: Long? = null
    /**
     * Starts from PowerManager.isInteractive and is afterwards changed only by the screen on and
     * off subscribers.
     */
    var screenOn: Boolean = (PageManager.application.getSystemService("power") as PowerManager).isInteractive
    val deviceId: String

    /**
     * Runs a Realm query and possibly a write on the constructing thread; the record created here
     * keeps its random UUID, so deviceId stays the same across runs.
     */
    init {
        val realm = Realm.getDefaultInstance()!!
        // Reuse the stored device record or create one for this device
        var device = realm.where(DeviceRecord::class.java).findFirst()
        if (device == null) {
            realm.beginTransaction()
            device = realm.createObject(DeviceRecord::class.java, UUID.randomUUID().toString())
            device.deviceName = Build.DEVICE
            device.isDeleted = false
            device.createdAt = Date()
            realm.commitTransaction()
        }
        deviceId = device!!.id
        realm.close()
    }

    val callback: DataManagerCallback = DataManagerCallback()

    /**
     * Classifies one day into TimeRecord types: 3, 4 and 5 for usage, 2 for lock, 1 for sleep, 6
     * for untracked and 7 for focus. Sleep is taken as the gap between two non-focus sessions
     * around the morning. In the DateUtils2.subtractIntervals calls, the result is the second list
     * with the first list's ranges removed.
     */
    fun calculateDaySessionDurationTimeRecords(
        dayTime: Date,
        realm: Realm,
        includeOngoing: Boolean
    ): List<TimeRecord> {
        val dayStart = DateUtils2.startOfDay(dayTime)
        // Sessions are loaded from 20:00 of the previous day, so the evening session that ends
        // before sleep is found even though it ends before dayStart.
        val queryFrom = Date(Date(dayStart.time - TimeUnit.DAYS.toMillis(1L)).time + TimeUnit.HOURS.toMillis(20L))
        val nextDayStart = Date(dayStart.time + TimeUnit.HOURS.toMillis(24L))
        val stay = Pair(dayStart, nextDayStart)
        // Only when statisticMode() is 2 are real SessionRecord rows used; otherwise one record
        // covering the whole day is made, so no untracked range is left over.
        val trackedRecords: List<SessionRecord> = if (AppSettings.statisticMode() == 2) {
            val recordQuery = realm.where(SessionRecord::class.java)
            recordQuery.greaterThan("end", dayStart)
            recordQuery.lessThanOrEqualTo("start", nextDayStart)
            recordQuery.sort("start")
            recordQuery.findAll()
        } else {
            listOf(SessionRecord(UUID.randomUUID().toString(), deviceId, dayStart, nextDayStart))
        }
        val wholeDay = listOf(stay)
        // Parts of the day that are not covered by a tracked record and already passed
        val untrackedRanges = DateUtils2.subtractIntervals(
            trackedRecords.mapNotNull { DateUtils2.intersectRanges(Pair(it.start, it.end), stay) },
            wholeDay
        ).filter { it.second <= Date() }.sortedBy { it.first }

        val sessionQuery = realm.where(SessionDraft::class.java)
        sessionQuery.equalTo("isDeleted", false)
        sessionQuery.greaterThan("end", queryFrom)
        sessionQuery.lessThanOrEqualTo("start", nextDayStart)
        sessionQuery.sort("start")
        val daySessions = sessionQuery.findAll()

        // The excludeFocusTime preference defaults to true; when it is off, no focus records are
        // produced and focus periods are not subtracted from usage.
        val daySchedules: List<Focus> = if (AppSettings.prefs.getBoolean("excludeFocusTime", true)) {
            FocusQueries.queryFocus(0, dayTime, null, realm, false).findAll()
        } else {
            emptyList()
        }

        val todayStart = DateUtils2.startOfDay(dayTime)
        val morning = Date(todayStart.time + TimeUnit.HOURS.toMillis(4L))
        val morningLimit = Date(todayStart.time + TimeUnit.HOURS.toMillis(8L))
        val nightDate = Date(todayStart.time + TimeUnit.HOURS.toMillis(20L))
        val previousNightDate =
            Date(Date(todayStart.time - TimeUnit.DAYS.toMillis(1L)).time + TimeUnit.HOURS.toMillis(20L))

        // Last session ending between yesterday evening and early morning, first session starting after that
        var streakStart = daySessions.lastOrNull {
            DateUtils2.isBetween(it.end, previousNightDate, morning) && !it.sessionIsFocusMode
        }
        var streakEnd = daySessions.firstOrNull {
            DateUtils2.isBetween(it.start, morning, nightDate) && !it.sessionIsFocusMode
        }
        if (streakStart != null && streakEnd != null) {
            val sleepFrom = streakStart
            val sleepTo = streakEnd
            // A short gap is replaced by the longest gap of the day if that one ends before the morning limit
            if (DateUtils2.gapMillis(sleepFrom, sleepTo) < TimeUnit.HOURS.toMillis(6L)) {
                val rangeStart = DateUtils2.startOfDay(dayTime)
                val rangeEnd = Date(rangeStart.time + TimeUnit.HOURS.toMillis(24L))
                var longestFrom: SessionDraft? = null
                var longestTo: SessionDraft? = null
                daySessions.forEachIndexed { index, session ->
                    val next = daySessions.getOrNull(index + 1)
                    if (DateUtils2.isBetween(session.end, rangeStart, rangeEnd) && next != null &&
                        DateUtils2.isBetween(next.start, rangeStart, rangeEnd)
                    ) {
                        // longestFrom and longestTo are always set together, so testing either one
                        // decides whether a candidate already exists.
                        if (longestFrom != null || longestTo != null) {
                            if (DateUtils2.gapMillis(session, next) > DateUtils2.gapMillis(longestFrom!!, longestTo!!)) {
                                longestFrom = session
                                longestTo = next
                            }
                        } else {
                            longestFrom = session
                            longestTo = next
                        }
                    }
                }
                val gapFromSession = longestFrom
                val gapToSession = longestTo
                val longestGap = if (gapFromSession != null && gapToSession != null) {
                    Pair(gapFromSession, gapToSession)
                } else {
                    null
                }
                if (longestGap != null) {
                    val gapFrom = longestGap.first
                    if (gapFrom.end.before(morningLimit)) {
                        if (DateUtils2.gapMillis(gapFrom, longestGap.second) > DateUtils2.gapMillis(sleepFrom, sleepTo)) {
                            streakEnd = longestGap.second
                            streakStart = gapFrom
                        }
                    }
                }
            }
        }

        // lastNight runs from the end of the evening session to the start of the morning session;
        // it is not clipped to the day, so it can begin the evening before.
        val lastNight = if (streakStart != null && streakEnd != null) {
            Pair(streakStart.end, streakEnd.start)
        } else {
            null
        }

        val sessionRanges = daySessions.mapNotNull { DateUtils2.intersectRanges(Pair(it.start, it.end), stay) }
        val focusRanges = daySchedules.mapNotNull { DateUtils2.intersectRanges(Pair(it.start, it.end), stay) }
        // Usage is session time inside the day with focus time removed, sorted by start.
        val usageRanges = DateUtils2.subtractIntervals(focusRanges, sessionRanges).sortedBy { it.first }
        val focusPeriods = daySchedules.map { Pair(it.start, it.end) }.sortedBy { it.first }
        val firstUsageStart = usageRanges.firstOrNull()?.first
        val lastUsageEnd = usageRanges.lastOrNull()?.second
        val activeSpan = if (firstUsageStart != null && lastUsageEnd != null && firstUsageStart < lastUsageEnd) {
            listOf(Pair(firstUsageStart, lastUsageEnd))
        } else {
            emptyList()
        }
        // Lock ranges are the gaps between usage and focus periods, between the first usage start
        // and the last usage end; with no usage the span is empty and no lock ranges result.
        var lockRanges = DateUtils2.subtractIntervals(usageRanges + focusPeriods, activeSpan)
        val sleepRanges: List<Pair<Date, Date>>
        if (lastNight != null) {
            // Drops every lock range that overlaps the night with positive length, because that
            // time is reported as sleep instead.
            val notSleeping = lockRanges.partition { range ->
                val overlap = DateUtils2.intersectRanges(lastNight, range)
                overlap != null && overlap.first < overlap.second
            }.second
            sleepRanges = DateUtils2.subtractIntervals(usageRanges + focusPeriods, listOf(lastNight))
            lockRanges = notSleeping
        } else {
            sleepRanges = emptyList()
        }

        val usageRecords = usageRanges.map { range ->
            val type = if (lastNight != null) {
                // Usage ending exactly where the night starts becomes 4, and usage starting
                // exactly where it ends becomes 5; if a range matches both, 5 wins. All other
                // usage is 3.
                val beforeSleepType = if (range.second == lastNight.first) 4 else 3
                if (range.first == lastNight.second) 5 else beforeSleepType
            } else {
                3
            }
            // includeOngoing only sets enabled on usage records; every other type is created with
            // enabled false.
            TimeRecord(type, range.first, range.second.time - range.first.time, enabled = includeOngoing)
        }
        val lockRecords = lockRanges.map { range ->
            TimeRecord(2, range.first, range.second.time - range.first.time, enabled = false)
        }
        val sleepRecords = sleepRanges.map { range ->
            TimeRecord(1, range.first, range.second.time - range.first.time, enabled = false)
        }
        val untrackedRecords = untrackedRanges.map { range ->
            TimeRecord(6, range.first, range.second.time - range.first.time, enabled = false)
        }
        // Focus records keep the full schedule times, not clipped to the day, and carry the Focus
        // id.
        val focusRecords = daySchedules.map { focus ->
            val id = focus.id
            TimeRecord(7, focus.start, focus.end.time - focus.start.time, id, false)
        }
        // All record kinds are merged and ordered by start time, so callers get one chronological
        // timeline.
        return (usageRecords + lockRecords + sleepRecords + untrackedRecords + focusRecords).sortedBy { it.startDate }
    }

    /**
     * Without usage access nothing is posted. Modes 0 and 1 post message 1; any other mode posts
     * message 0.
     */
    fun requestUpdate() {
        if (!UsageEventsSync.hasUsageAccess()) {
            return
        }
        val mode = AppSettings.statisticMode()
        if (mode != 0 && mode != 1) {
            handler?.sendEmptyMessage(0)
        } else {
            handler?.sendEmptyMessage(1)
        }
    }

    /**
     * Starts at the newest Daily date, so that day is computed again because the range is
     * inclusive. With no Daily rows it goes back 30 days from today's noon.
     */
    fun updateSinceLastDaily(realm: Realm) {
        val query = realm.where(Daily::class.java)
        query.sort("date", Sort.DESCENDING)
        val daily: Daily? = query.findFirst()
        val startTime = daily?.date
            ?: Date(DateUtils2.noonOf(Date()).time - TimeUnit.DAYS.toMillis(30L))
        updateDailyRange(startTime, DateUtils2.noonOf(Date()), realm)
    }

    /**
     * Both ends are moved to noon and the loop steps one day inclusively. For example, noon of one
     * day to noon two days later gives three passes. If the start is after the end, no day runs,
     * but the event and the backup check below still happen.
     */
    fun updateDailyRange(startDate: Date, endDate: Date, realm: Realm) {
        val startTime = DateUtils2.noonOf(startDate).time
        val endTime = DateUtils2.noonOf(endDate).time
        val dayMillis = TimeUnit.DAYS.toMillis(1L)
        for (time in startTime..endTime step dayMillis) {
            val target = Date(time)
            val now = DateUtils2.startOfDay(target)
            val tomorrow = Date(now.time + TimeUnit.DAYS.toMillis(1L))
            // Usage is queried for the day and cut to the range from start of day to the next
            // start of day, so sessions crossing midnight count only their part inside this day.
            val appUsageList = AppUtils.clampUsageRange(
                AppUtils.queryAppUsages(now, tomorrow, null, true, realm),
                now,
                tomorrow
            )
            // One total per package
            val appScreenTimeList = appUsageList.groupBy { it.packageName }
                .map { (pkg, usages) -> AppScreenTime(usages.sumOf { it.durationMillis }, pkg) }

            // Replace the stored app usage of this day
            realm.beginTransaction()
            val oldUsageQuery = realm.where(AppUsageDaily::class.java)
            // Dates are stored at noon, so this equality match on the noon of target finds the
            // same day's rows.
            oldUsageQuery.equalTo("date", DateUtils2.noonOf(target))
            // Old rows are deleted and new ones created in the same transaction, so running the
            // same day again replaces its rows instead of adding duplicates.
            oldUsageQuery.findAll().deleteAllFromRealm()
            val usageDailies = appScreenTimeList.map { screenTime ->
                val usageDaily = realm.createObject(AppUsageDaily::class.java, UUID.randomUUID().toString())
                usageDaily.date = DateUtils2.noonOf(target)
                usageDaily.millis = screenTime.timeMillis
                usageDaily.packageName = screenTime.pkgName
                usageDaily
            }
            realm.insert(usageDailies)
            realm.commitTransaction()

            val useDayTime = DateUtils2.noonOf(target)
            val dailyQuery = realm.where(Daily::class.java)
            dailyQuery.equalTo("date", useDayTime)
            val dayEvent: Daily? = dailyQuery.findFirst()
            // includeOngoing is true here, so usage records in the result are enabled.
            val results = calculateDaySessionDurationTimeRecords(Date(time), realm, true)

            // A day with an empty timeline leaves any existing Daily row unchanged.
            if (results.isNotEmpty()) {
                val reportStart = DateUtils2.startOfDay(target)
                val reportEnd = Date(DateUtils2.startOfDay(target).time + TimeUnit.DAYS.toMillis(1L))
                // pickupTotal sums DURATION_DIFF over all matching records. The count and average
                // use only those that start inside the day.
                val pickups = results.filter { it.isEndedType() }
                var pickupTotal = 0L
                for (item in pickups) {
                    pickupTotal = (StatisticValueSelector.DURATION_DIFF(item) as Number).toLong() + pickupTotal
                }
                val pickupsInDay = pickups.filter { DateUtils2.isBetween(it.startDate, reportStart, reportEnd) }
                val pickupTimes = pickupsInDay.size
                val pickupAverage = if (pickupTimes == 0) {
                    0L
                } else {
                    var pickupSum = 0L
                    for (item in pickupsInDay) {
                        pickupSum = (StatisticValueSelector.RECORD_DURATION(item) as Number).toLong() + pickupSum
                    }
                    // Integer division: 3 pickups totalling 1000 ms give an average of 333 ms.
                    pickupSum / pickupTimes
                }
                // Gives the longest lock record starting inside the day, or 0 if there is none.
                val lockLongest = results
                    .filter { it.type == 2 && DateUtils2.isBetween(it.startDate, reportStart, reportEnd) }
                    .maxByOrNull { it.durationMillis }
                    ?.durationMillis ?: 0L
                val pickupLongest = pickupsInDay.maxByOrNull { it.remainingMillis() }?.remainingMillis() ?: 0L
                val sleepRecord = results.firstOrNull { it.type == 1 }
                val sleepStartOffset: Long
                val sleepEndOffset: Long
                val sleepDuration: Long
                if (sleepRecord != null) {
                    // Offsets are measured from midnight of the day. A sleep from 23:00 the
                    // evening before until 07:00 gives -3,600,000 and 25,200,000 ms, with a
                    // duration of 28,800,000 ms.
                    sleepStartOffset = sleepRecord.startDate.time - reportStart.time
                    sleepEndOffset = sleepRecord.startDate.time + sleepRecord.durationMillis - reportStart.time
                    sleepDuration = sleepRecord.durationMillis
                } else {
                    sleepStartOffset = 0L
                    sleepEndOffset = 0L
                    sleepDuration = 0L
                }
                val report = DailyReport(
                    target,
                    pickupTotal,
                    pickupTimes,
                    pickupAverage,
                    lockLongest,
                    pickupLongest,
                    sleepStartOffset,
                    sleepEndOffset,
                    sleepDuration
                )

                // Both branches write the same fields, so a new row and an updated row end up with
                // the same values. The average is truncated to Int for checkingEvery.
                if (dayEvent == null) {
                    realm.beginTransaction()
                    val newDaily = realm.createObject(Daily::class.java, UUID.randomUUID().toString())
                    newDaily.date = DateUtils2.noonOf(target)
                    newDaily.pickupDuration = report.pickupTotalDuration
                    newDaily.pickupTimes = report.pickupTimes
                    newDaily.maxContinuousUse = report.pickupLongestDuration
                    newDaily.bestDetox = report.lockLongestDuration
                    newDaily.sleepTime = report.sleepTime
                    newDaily.checkingEvery = report.pickupAverageDuration.toInt()
                    newDaily.lastPickup = report.lastSleepPutDown
                    newDaily.firstPickup = report.firstSleepPickupTime
                    realm.commitTransaction()
                } else {
                    realm.beginTransaction()
                    dayEvent.pickupDuration = report.pickupTotalDuration
                    dayEvent.pickupTimes = report.pickupTimes
                    dayEvent.maxContinuousUse = report.pickupLongestDuration
                    dayEvent.bestDetox = report.lockLongestDuration
                    dayEvent.sleepTime = report.sleepTime
                    dayEvent.checkingEvery = report.pickupAverageDuration.toInt()
                    dayEvent.lastPickup = report.lastSleepPutDown
                    dayEvent.firstPickup = report.firstSleepPickupTime
                    realm.commitTransaction()
                }
            }
        }
        // Posted once after every day in the range, and sticky, so subscribers registering later
        // still receive the latest one.
        EventBus.getDefault().postSticky(DailyDbUpdatedEvent())

        // autoBackup defaults to false; nothing is backed up unless the backup directory already
        // exists.
        if (AppSettings.prefs.getBoolean("autoBackup", false)) {
            val folder = File(BackupFiles.backupDirPath())
            if (folder.exists()) {
                // Back up unless the newest backup is from yesterday or later
                val latestBackup = folder.listFiles()
                    ?.filter { it.extension == "osdb" }
                    ?.maxByOrNull { it.lastModified() }
                // The backup is skipped when the newest .osdb file was modified at or after the
                // start of yesterday; otherwise BackupFiles.backup runs with AutoBackupCallback.
                if (latestBackup != null &&
                    latestBackup.lastModified() >= DateUtils2.startOfDay(DateUtils2.minusDays(Date(), 1)).time
                ) {
                    return
                }
                BackupFiles.backup(false, AutoBackupCallback.instance, false)
            }
        }
    }

    /**
     * Recomputes three days: the day before dayTime, dayTime itself and the day after.
     */
    fun updateDailyAround(dayTime: Date, realm: Realm) {
        updateDailyRange(
            Date(dayTime.time - TimeUnit.DAYS.toMillis(1L)),
            Date(dayTime.time + TimeUnit.DAYS.toMillis(1L)),
            realm
        )
    }

    /**
     * No threadMode is given, so this runs on the posting thread; it only queues message 2.
     */
    @Subscribe
    fun excludeFocusTimeUpdateEvent(event: ExcludeFocusTimeUpdateEvent) {
        handler?.sendEmptyMessage(2)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onReenterAppEvent(event: ReenterAppEvent) {
        Logger.log("DataManager", "onReenterAppEvent")
        handler?.sendEmptyMessage(3)
    }

    /**
     * screenOn is set before message 4 is queued, so code handling the message sees the new state.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onScreenOffEvent(event: ScreenOffEvent) {
        Logger.log("DataManager", "onScreenOffEvent")
        screenOn = false
        handler?.sendEmptyMessage(4)
    }

    /**
     * Mirrors the screen-off handler: screenOn is set to true before message 5 is queued.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onScreenOnEvent(event: ScreenOnEvent) {
        Logger.log("DataManager", "onScreenOnEvent")
        screenOn = true
        handler?.sendEmptyMessage(5)
    }
}
