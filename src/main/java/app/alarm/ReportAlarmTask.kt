/*
 * Runs the scheduled daily and weekly screen-time reports, or one restore request, chosen by a
 * kind and an index. Kind 0 reads Daily records from a realm the caller passes in and compares the
 * last period with the one before. It may then post a notification, and it always books the next
 * alarm. Kind 1 opens the default realm, hands it to a kind 0 copy of itself and closes it again.
 * Kind 2 turns one backup entry from a list into a path and broadcasts it locally.
 */
package app.alarm

import android.content.Context
import android.content.Intent
import app.backup.BackupFiles
import app.core.PageManager
import app.core.ResourceUtils
import app.core.StorageHelper
import app.focus.ReadTaskLambda
import app.log.DateUtils2
import app.log.Logger
import app.offscreen.auth.AuthApiClient
import app.res2.StringResources
import com.solviria.offscreen.data.db.module.Daily
import io.realm.Realm
import java.io.File
import java.util.Date
import java.util.concurrent.TimeUnit
import app.settings.AppSettings
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.documentfile.provider.DocumentFile

/**
 * The private constructor holds all three fields. The payload is a Context for kinds 0 and 1 and a
 * list of DocumentFile for kind 2, while index picks the report (0 daily, 1 weekly) or the list
 * entry.
 */
class ReportAlarmTask private constructor(
    private val index: Int,
    private val kind: Int,
    private val payload: Any?
) : (Any?) -> Any? {

    /**
     * Lets the caller pick kind 0 or 1, with the Context as payload.
     */
    constructor(index: Int, kind: Int, context: Context) : this(index, kind, context as Any)

    /**
     * Fixes the kind to 2, so invoke takes the restore branch and index is a position in the list.
     */
    constructor(index: Int, payload: List<DocumentFile>) : this(index, 2, payload)

    /**
     * For kind 0 the input must be a Realm or the cast throws; the other kinds ignore the input.
     */
    override fun invoke(input: Any?): Any? {
        when (kind) {
            0 -> {
                // the usual alarm work, run against an already open realm
                val realm = input as Realm
                val context = payload as Context
                when (index) {
                    0 -> {
                        if (AppSettings.prefs.getBoolean("showDailyReport", true)) {
                            Logger.log("ReportAlarmReceiver", "dailyReport")
                            // The query matches only records whose date equals this exact value,
                            // so a day without such a record counts as 0.
                            val yesterday = DateUtils2.noonOf(DateUtils2.minusDays(Date(), 1))
                            val day1Query = realm.where(Daily::class.java)
                            day1Query.equalTo("date", yesterday)
                            val day1ScreenTime = (day1Query.findFirst() as Daily?)?.pickupDuration ?: 0L
                            // The day before that
                            val day2Ago =
                                DateUtils2.noonOf(DateUtils2.minusDays(Date(), 2))
                            val day2Query = realm.where(Daily::class.java)
                            day2Query.equalTo("date", day2Ago)
                            val day2ScreenTime = (day2Query.findFirst() as Daily?)?.pickupDuration ?: 0L
                            // Positive when yesterday was longer: 5,000 yesterday and 3,000 the
                            // day before give 2,000, while 3,000 and 5,000 give -2,000.
                            val screenTimeSub = (day1ScreenTime - day2ScreenTime)
                            Logger.log(
                                "ReportAlarmReceiver",
                                "day2AgoScreenTime:" +
                                        day2ScreenTime +
                                        ",day1AgoScreenTime:" +
                                        day1ScreenTime +
                                        ",screenTimeSub:" +
                                        screenTimeSub
                            )
                            // Nothing is shown when yesterday has no record or a zero duration,
                            // even if the day before had some.
                            if (day1ScreenTime > 0) {
                                NotificationHelper.showTimeRangeNotification(
                                    0,
                                    context,
                                    ResourceUtils.getString2(StringResources.daily_report_notification_title),
                                    AuthApiClient.formatBottomTip(
                                        StringResources.daily_report_notification_content,
                                        day1ScreenTime,
                                        screenTimeSub
                                    )
                                )
                            }
                        }
                        // Runs whether or not the setting is on, so the next daily alarm keeps
                        // being booked.
                        AuthApiClient.scheduleDailyReport(context)
                    }

                    1 -> {
                        if (AppSettings.prefs.getBoolean("showWeeklyReport", true)) {
                            val week1Ago = DateUtils2.minusWeeks(Date(), 1)
                            // One reader serves all seven calls, and each call's date is
                            // week1Start plus that many whole days in milliseconds.
                            val week1Task = ReadTaskLambda(realm, 1)
                            val week1Start = DateUtils2.startOfWeek(week1Ago)
                            // one entry per day of that week
                            val week1Dailies = ArrayList<Any>()
                            for (day in 0 until 7) {
                                week1Dailies.add(
                                    week1Task.invoke(Date(TimeUnit.DAYS.toMillis(day.toLong()) + week1Start.time))
                                )
                            }
                            val week1AgoScreenTimeSum =
                                week1Dailies.fold(0L) { sum, value ->
                                    sum + (DailyQueryFunctions.dailyPickupMapper(value) as Number).toLong()
                                }
                            // Counts the days with a positive pickupDuration; every element must
                            // be a Daily, or the cast throws.
                            val week1AgoScreenTimeDays =
                                week1Dailies.fold(0) { sum, value ->
                                    if ((value as Daily).pickupDuration > 0) {
                                        sum + 1
                                    } else {
                                        sum
                                    }
                                }
                            // Integer average over active days only. A sum of 21,000 over 3 active
                            // days gives 7,000, even though the other four days are 0. Zero active
                            // days give 0, which avoids dividing by zero.
                            val week1AgoAvg =
                                if (week1AgoScreenTimeDays == 0) {
                                    0L
                                } else {
                                    week1AgoScreenTimeSum / week1AgoScreenTimeDays
                                }
                            val week2Ago = DateUtils2.minusWeeks(Date(), 2)
                            val week2Task = ReadTaskLambda(realm, 1)
                            val week2Start = DateUtils2.startOfWeek(week2Ago)
                            val week2Dailies = ArrayList<Any>()
                            for (day in 0 until 7) {
                                week2Dailies.add(
                                    week2Task.invoke(Date(TimeUnit.DAYS.toMillis(day.toLong()) + week2Start.time))
                                )
                            }
                            // The older week is summed with a different mapper than the last week,
                            // and only its total is used.
                            val week2AgoScreenTimeSum =
                                week2Dailies.fold(0L) { sum, value ->
                                    sum + (DailyQueryFunctions.dailyPickupDurationFallback(value) as Number).toLong()
                                }
                            // The notification pairs last week's daily average with this
                            // difference between the two weekly totals.
                            val screenTimeSub = week1AgoScreenTimeSum - week2AgoScreenTimeSum
                            Logger.log(
                                "ReportAlarmReceiver",
                                "week1AgoScreenTimeSum:${week1AgoScreenTimeSum},week2AgoScreenTimeSum:$week2AgoScreenTimeSum,screenTimeSub:$screenTimeSub,week1AgoAvg:$week1AgoAvg"
                            )
                            if (week1AgoScreenTimeSum > 0) {
                                NotificationHelper.showTimeRangeNotification(
                                    1,
                                    context,
                                    ResourceUtils.getString2(StringResources.weekly_report_notification_title),
                                    AuthApiClient.formatBottomTip(
                                        StringResources.weekly_report_notification_content,
                                        week1AgoAvg,
                                        screenTimeSub
                                    )
                                )
                            }
                        }
                        // As with the daily report, the next alarm is booked even when weekly
                        // reports are off.
                        AuthApiClient.scheduleWeeklyReport(context)
                    }
                }
            }

            1 -> {
                // Runs the report on the default realm and closes it afterwards unless
                // it is already closed.
                val task = ReportAlarmTask(index, 0, payload as Context)
                var realm: Realm? = null
                try {
                    realm = Realm.getDefaultInstance()
                    task.invoke(realm)
                } finally {
                    // The realm stays null if getDefaultInstance throws, so the close is skipped;
                    // the isClosed check keeps it from being closed twice.
                    if (realm != null && !realm.isClosed) {
                        realm.close()
                    }
                }
            }

            else -> {
                val safUri = with(payload as List<DocumentFile>) {
                    // An index outside the list throws here, before any broadcast is sent.
                    val restoreFile = this[index]
                    // On Android 11 and later the path is built from the backup directory and the
                    // entry's name. Before that, the entry's uri is used as the path.
                    if (StorageHelper.isAndroid11OrLater()) {
                        with(BackupFiles.backupDirPath()) {
                            // A null name becomes an empty string, which leaves the backup
                            // directory's own path.
                            File(this, restoreFile.name ?: "").absolutePath
                        }
                    } else {
                        restoreFile.uri.toString()
                    }
                }
                // Asks the main page to close and restore from this file, in-app.
                val intent = Intent()
                intent.action = "action.CLOSE_MAIN_PAGE_ACTION"
                intent.putExtra("param.RestoreFilePath", safUri)
                // Sent through the local broadcast manager, so only receivers inside this app's
                // process get it.
                LocalBroadcastManager.getInstance(PageManager.application).sendBroadcast(intent)
            }
        }
        // Every kind returns Unit.
        return Unit
    }
}
