/*
 * Puts seven unrelated single-argument jobs behind one Function1, and taskId picks the job; the
 * companion holds one shared instance per id. Ids 0 to 2 take a Realm and return one result per
 * day for the week before the current one. Id 3 shows a backup-path dialog, id 4 deletes old
 * backups, id 5 writes today's pickup sessions to a text file, and any other id copies yesterday's
 * Daily and app-usage records to each day 3 through 300 days earlier. The argument must match the
 * type the chosen branch casts to, or a ClassCastException is thrown.
 */
package app.task2

import com.afollestad.materialdialogs.MaterialDialog
import android.text.TextUtils
import app.common.AppUtils
import app.core.PageManager
import app.core.ResourceUtils
import app.core.StorageHelper
import app.backup.BackupFiles
import app.focus.AppRealmHelper
import app.focus.ReadTaskLambda
import app.log.DateUtils2
import app.log.Logger
import app.res2.StringResources
import app.session.SessionDraft
import com.solviria.offscreen.data.db.module.AppUsage
import com.solviria.offscreen.data.db.module.AppUsageDaily
import com.solviria.offscreen.data.db.module.Daily
import io.realm.Realm
import kotlin.jvm.internal.Lambda
import java.io.BufferedWriter
import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import java.io.OutputStreamWriter
import java.util.Date
import java.util.UUID
import java.util.concurrent.TimeUnit

// taskId selects which of the tasks below invoke() runs
class RealmTask(arity: Int, @JvmField val taskId: Int) : Lambda<Any?>(arity), Function1<Any?, Any?> {
    companion object {
        /**
         * Instances keep no state beyond taskId, so these shared objects can be reused from any
         * caller.
         */
        @JvmField val weeklyStatsFirst = RealmTask(1, 0)
        @JvmField val weeklyStatsSecond = RealmTask(1, 1)
        @JvmField val weeklyStatsThird = RealmTask(1, 2)
        @JvmField val showBackupSuccess = RealmTask(1, 3)
        @JvmField val dismissDialog = RealmTask(1, 4)
        @JvmField val exportPickupLog = RealmTask(1, 5)
        @JvmField val rebuildDailyHistory = RealmTask(1, 6)

        /** The dailies that the challenge pages average for their tips: task 2's week of days. */
        @Suppress("UNCHECKED_CAST")
        @JvmField val ALL_DAILIES: (Realm) -> List<Daily> = { realm -> weeklyStatsThird(realm) as List<Daily> }

        /**
         * Because no constructor takes a Realm, RealmTask(realm) resolves to this operator and
         * returns the week's dailies.
         */
        operator fun invoke(realm: Realm): List<Daily> = ALL_DAILIES(realm)
    }

    /**
     * Any taskId not matched below, including negative ones, falls to the else branch and rebuilds
     * history.
     */
    override fun invoke(p: Any?): Any? {
        return when (taskId) {
            0 -> {
                // weeklyStatsFirst
                val realm = p as Realm
                // Stepping back 604,800,000 ms (seven days) and then taking the start of that week
                // selects the previous week rather than the current one.
                val date = Date(Date().time - TimeUnit.DAYS.toMillis(7))
                val taskInstance = ReadTaskLambda(realm, 1)
                val results = ArrayList<Any>()
                val firstDayOfWeek = DateUtils2.startOfWeek(date)
                // Each day is a fixed 86,400,000 ms step from the week start; i = 6 lands
                // 518,400,000 ms after it, which gives seven results in day order.
                for (i in 0 until 7) {
                    val currentDate = Date(firstDayOfWeek.time + TimeUnit.DAYS.toMillis(i.toLong()))
                    val result = taskInstance.invoke(currentDate)
                    results.add(result)
                }
                results
            }
            1 -> {
                // weeklyStatsSecond (Practically same as weeklyStatsFirst)
                val realm = p as Realm
                val date = Date(Date().time - TimeUnit.DAYS.toMillis(7))
                val taskInstance = ReadTaskLambda(realm, 1)
                val results = ArrayList<Any>()
                val firstDayOfWeek = DateUtils2.startOfWeek(date)
                for (i in 0 until 7) {
                    val currentDate = Date(firstDayOfWeek.time + TimeUnit.DAYS.toMillis(i.toLong()))
                    val result = taskInstance.invoke(currentDate)
                    results.add(result)
                }
                results
            }
            2 -> {
                // weeklyStatsThird
                val realm = p as Realm
                // Task 2 is the one ALL_DAILIES and the companion invoke depend on.
                val date = Date(Date().time - TimeUnit.DAYS.toMillis(7))
                val taskInstance = ReadTaskLambda(realm, 1)
                val results = ArrayList<Any>()
                val firstDayOfWeek = DateUtils2.startOfWeek(date)
                for (i in 0 until 7) {
                    val currentDate = Date(firstDayOfWeek.time + TimeUnit.DAYS.toMillis(i.toLong()))
                    val result = taskInstance.invoke(currentDate)
                    results.add(result)
                }
                results
            }
            3 -> {
                // showBackupSuccess
                val filePath = p as String
                // The !! throws NullPointerException when no page is on top.
                MaterialDialog(PageManager.getTopPage()!!).apply {
                    title(text = ResourceUtils.getFormattedString(StringResources.back_up_success_tips, filePath))
                    negativeButton(StringResources.dialog_ok)
                    show()
                }
                Unit
            }
            4 -> {
                // dismissDialog
                val dialog = p as MaterialDialog
                BackupFiles.deleteOldBackups(0)
                Unit
            }
            5 -> {
                // exportPickupLog
                val realm = p as Realm
                val logBuilder = StringBuilder()
                // A header line is followed by one line per session.
                logBuilder.append("今天的pickup").append("\n")
                // The window runs from local midnight to now and filters on end time, so a session
                // that began yesterday but ended today is included.
                val firstPickupLimit = DateUtils2.startOfDay(Date())
                val lastPickupLimit = Date()
                
                val query = realm.where(SessionDraft::class.java)
                query.equalTo("isDeleted", false)
                query.greaterThanOrEqualTo("end", firstPickupLimit)
                query.lessThanOrEqualTo("end", lastPickupLimit)
                query.sort("start")
                val pickups = query.findAll()
                
                val iterator = pickups.iterator()
                while (iterator.hasNext()) {
                    val pickup = iterator.next() as SessionDraft
                    // The value of isManual is written under the label isIgnoredForSleepTime.
                    logBuilder.append("start:${pickup.start.toLocaleString()},end:${pickup.end.toLocaleString()},isIgnoredForSleepTime:${pickup.isManual}")
                    logBuilder.append("\n")
                }
                val log = logBuilder.toString()

                val dirPath = StorageHelper.getDocumentsPath() ?: ""
                val dir = File(dirPath)
                if (!dir.exists()) {
                    dir.mkdirs()
                }
                val name = "PICKUPDB"
                // name is the constant "PICKUPDB", so the file is always PICKUPDB.txt and each
                // export replaces the previous one.
                val fileName = if (TextUtils.isEmpty(name)) "log##" + Date().toLocaleString() + ".txt" else "$name.txt"
                val file = File(File(dir, fileName).absolutePath)
                var stream: FileOutputStream? = null
                try {
                    // Deleting first makes the file hold only this export.
                    file.delete()
                    file.createNewFile()
                    stream = FileOutputStream(file)
                    // The text is encoded as GBK, not the platform default.
                    val writer = BufferedWriter(OutputStreamWriter(stream, "gbk"))
                    writer.write(log)
                    // Flushing the writer pushes its buffered characters into the stream; only the
                    // stream is closed, in finally.
                    writer.flush()
                    stream.flush()
                } catch (e: FileNotFoundException) {
                    Logger.logError(e)
                } catch (e: IOException) {
                    Logger.logError(e)
                } finally {
                    if (stream != null) {
                        try {
                            stream.close()
                        } catch (e: IOException) {
                            Logger.logError(e)
                        }
                    }
                }
                Unit
            }
            else -> {
                // rebuildDailyHistory (6)
                val realm = p as Realm
                // Local midnight today minus 86,400,000 ms is the start of yesterday, and endDate
                // is yesterday's noon.
                val todayDate = DateUtils2.startOfDay(Date()).time - TimeUnit.DAYS.toMillis(1)
                val endDate = DateUtils2.noonOf(Date(todayDate))
                val appUsageDailys = AppRealmHelper.queryAppUsage(0, endDate, null, realm, false, false)

                val noonDate = DateUtils2.noonOf(endDate)
                val dailyObj = realm.where(Daily::class.java)
                dailyObj.equalTo("date", noonDate)
                // The Daily dated yesterday noon; when none exists, only the app-usage copies
                // below are made.
                val daily = dailyObj.findFirst() as Daily?

                val appUsagesByPeriod = AppUtils.queryAppUsagesByPeriod(0, endDate, null, realm, false)
                // Copy yesterday's records to every day from 3 to 300 days earlier
                for (i in 3 until 301) {
                    if (daily != null) {
                        // Each copy gets a new random id, so it is stored as a separate row.
                        val dailyUuid = UUID.randomUUID().toString()
                        val dailyDateMs = daily.date.time - TimeUnit.DAYS.toMillis(i.toLong())
                        val dailyDate = Date(dailyDateMs)
                        val dailyDuration = daily.pickupDuration
                        val dailyCount = daily.pickupTimes
                        val dailyDetox = daily.bestDetox
                        val dailyMax = daily.maxContinuousUse
                        val dailySleepTime = daily.sleepTime
                        val dailyCheckingEvery = daily.checkingEvery
                        val dailyFirstPickup = daily.firstPickup
                        val dailyLastPickup = daily.lastPickup
                        val dailyObj2 = Daily(
                            dailyUuid, dailyDate, dailyDuration, dailyCount, dailyMax, dailyDetox,
                            dailySleepTime, dailyCheckingEvery, dailyLastPickup, dailyFirstPickup
                        )
                        // Each day commits in its own transaction, which makes up to 894
                        // transactions over the loop.
                        realm.beginTransaction()
                        realm.insertOrUpdate(dailyObj2)
                        realm.commitTransaction()
                    }

                    // The source lists were queried once before the loop and are reused for every
                    // shifted copy.
                    val appUsageDailys2 = ArrayList<AppUsageDaily>(appUsageDailys.size)
                    for (appUsage in appUsageDailys) {
                        val appUsageDailyId = UUID.randomUUID().toString()
                        val appUsageDailyDateMs = appUsage.date.time - TimeUnit.DAYS.toMillis(i.toLong())
                        val appUsageDailyDate = Date(appUsageDailyDateMs)
                        val appUsageDailyMillis = appUsage.millis
                        val appUsageDailyPkgName = appUsage.packageName
                        appUsageDailys2.add(AppUsageDaily(appUsageDailyId, appUsageDailyDate, appUsageDailyMillis, appUsageDailyPkgName))
                    }
                    realm.beginTransaction()
                    realm.insert(appUsageDailys2)
                    realm.commitTransaction()

                    val appUsages = appUsagesByPeriod.appUsageList as List<AppUsage>
                    if (appUsages != null) {
                        val appUsages2 = ArrayList<AppUsage>(appUsages.size)
                        for (appUsageInner in appUsages) {
                            val appUsageId = UUID.randomUUID().toString()
                            val appUsageName = appUsageInner.packageName
                            // Start and end shift by the same i days, so the copied durationMillis
                            // still matches the interval.
                            val appUsageStartMs = appUsageInner.start.time - TimeUnit.DAYS.toMillis(i.toLong())
                            val appUsageStart = Date(appUsageStartMs)
                            val appUsageEndMs = appUsageInner.end.time - TimeUnit.DAYS.toMillis(i.toLong())
                            val appUsageEnd = Date(appUsageEndMs)
                            val appUsageDurationMs = appUsageInner.durationMillis
                            appUsages2.add(AppUsage(appUsageId, appUsageName, appUsageStart, appUsageEnd, appUsageDurationMs))
                        }
                        realm.beginTransaction()
                        realm.insert(appUsages2)
                        realm.commitTransaction()
                    }
                }
                Unit
            }
        }
    }
}
