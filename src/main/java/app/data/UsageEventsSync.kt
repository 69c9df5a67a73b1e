/*
 * Rebuilds AppUsage and SessionDraft rows in Realm from the system UsageEvents stream.
 * updateAppUsage picks a query start from the newest stored AppUsage, pairs each package's
 * ACTIVITY_RESUMED with its next ACTIVITY_PAUSED to make usage spans, joins spans of one package
 * that are split by less than a second, and replaces the previous open-ended row. updatePickups
 * pairs screen-on or unlock events with the next screen-off, keyguard-shown or shutdown event to
 * make SessionDraft pickups. It carries a pending screen-on time between runs in the
 * "lastScreenInteractive" preference. Both methods open their own write transactions on the Realm
 * they are given, and hasUsageAccess checks whether usage statistics can be read at all.
 */
package app.data

import android.app.usage.UsageEvents
import android.app.usage.UsageStatsManager
import android.content.Context
import android.os.SystemClock
import android.text.TextUtils
import com.solviria.offscreen.data.db.module.AppUsage
import app.common.AppUtils
import app.core.PageManager
import app.focus.AppRealmHelper
import io.realm.Realm
import io.realm.Sort
import app.log.Logger
import app.session.SessionDraft
import app.settings.AppSettings
import java.util.Calendar
import java.util.Date
import java.util.UUID
import java.util.concurrent.TimeUnit

// 读取系统 UsageEvents 事件来录入 realm AppUsage 和 PickUp 的工具类
object UsageEventsSync {
    private const val TAG = "UsageEventsHelper"

    fun updateAppUsage(realm: Realm) {
        Logger.log(TAG, "updateAppUsageDB")

        val now = Date()
        // 依次按 0~3 的粒度查找最新的一条 AppUsage
        val granularities = arrayOf(0, 1, 2, 3)
        var newestApp: AppUsage? = null
        // Stops at the first granularity whose query returns any row, and takes that list's last
        // element as the newest.
        for (g in granularities) {
            val appUsageList = AppUtils.queryAppUsagesByPeriod(g, now, null, realm, true).appUsageList as List<AppUsage>
            newestApp = appUsageList.lastOrNull()
            if (newestApp != null) break
        }
        // If no granularity returns anything, this falls back to the stored row with the latest
        // end.
        if (newestApp == null) {
            val newestAppQuery = realm.where(AppUsage::class.java)
            newestAppQuery.sort("end", Sort.DESCENDING)
            newestApp = newestAppQuery.findFirst()
        }
        // The start is 30 days back when nothing is stored. It is the row's end when that end came
        // from a pause event. Otherwise it is the row's start, because that open-ended row is
        // deleted below and rebuilt from the same events.
        val from: Long = when {
            newestApp == null -> {
                val calendar = Calendar.getInstance()
                calendar.add(Calendar.DAY_OF_YEAR, -30)
                calendar.timeInMillis
            }
            newestApp.endFromUsage -> newestApp.end?.time ?: run {
                val calendar = Calendar.getInstance()
                calendar.add(Calendar.DAY_OF_YEAR, -30)
                calendar.timeInMillis
            }
            else -> newestApp.start.time
        }
        // The window runs 5 seconds past the current time, so events stamped slightly after this
        // call are still read.
        val to = System.currentTimeMillis() + TimeUnit.SECONDS.toMillis(5L)

        Logger.log(TAG, "from ${Date(from)} to ${Date(to)}")
        Logger.log(TAG, "newestAppUsage: $newestApp")
        val usageStatsManager = PageManager.application.getSystemService(Context.USAGE_STATS_SERVICE) as UsageStatsManager
        val usageEvents = usageStatsManager.queryEvents(from, to)

        // When queryEvents returns null, nothing is deleted or inserted.
        if (usageEvents != null) {
            // One Event instance is reused for every getNextEvent call, so its fields are only
            // valid until the next call.
            val mEvent = UsageEvents.Event()
            var mPackageName: String
            // Holds the resume timestamp of each package that has not yet paused.
            val startTimeCache = HashMap<String, Long>()
            val needInsertDatas = ArrayList<AppUsage>()
            // Set only on a resume event, to the pending row that the next pause of the same
            // package should extend rather than duplicate.
            var mLastAppUsage: AppUsage? = null
            // Names the package whose resume has not yet been matched by a pause. It drives the
            // open-ended row added after the loop.
            var lastEventPackageName = ""

            while (usageEvents.hasNextEvent()) {
                usageEvents.getNextEvent(mEvent)

                mPackageName = mEvent.packageName.orEmpty()
                val eventType = mEvent.eventType
                // Only resume and pause events are used; every other event type falls through
                // without effect.
                if (eventType != UsageEvents.Event.ACTIVITY_RESUMED) {
                    if (eventType == UsageEvents.Event.ACTIVITY_PAUSED) {
                        Logger.log(TAG, "ACTIVITY_PAUSED, package:$mPackageName, time:${Date(mEvent.timeStamp)}")
                        val startTime = startTimeCache[mPackageName]
                        // A pause with no cached resume, such as one for a resume that came before
                        // the window, adds nothing.
                        if (startTime != null) {
                            if (mLastAppUsage != null && TextUtils.equals(mLastAppUsage.packageName, mPackageName)) {
                                // 如果 AppUsage 的 packageName 和上个 AppUsage 是相同的，那么聚合为一个，不重新 new 一个 AppUsage
                                mLastAppUsage.end.time = mEvent.timeStamp
                                mLastAppUsage.durationMillis += mEvent.timeStamp - startTime
                            } else {
                                needInsertDatas.add(
                                    AppUsage(
                                        UUID.randomUUID().toString(),
                                        mPackageName,
                                        Date(startTime),
                                        Date(mEvent.timeStamp),
                                        mEvent.timeStamp - startTime
                                    )
                                )
                            }
                        }
                        // The cache entry is cleared even when nothing was recorded, so a second
                        // pause cannot reuse the same start.
                        startTimeCache.remove(mPackageName)
                        if (mPackageName == lastEventPackageName) {
                            lastEventPackageName = ""
                        }
                    }
                } else {
                    Logger.log(TAG, "ACTIVITY_RESUMED, package:$mPackageName, time:${Date(mEvent.timeStamp)}")
                    startTimeCache[mPackageName] = mEvent.timeStamp

                    // 与上一条同包名的 AppUsage 间隔不足 1 秒时，保留它以便聚合
                    mLastAppUsage = needInsertDatas.lastOrNull()
                    // The merge applies only when the newest pending row has this package and
                    // ended under 1000 ms before this resume; an equal or longer gap starts a new
                    // row.
                    if (TextUtils.equals(mPackageName, mLastAppUsage?.packageName) && mEvent.timeStamp - mLastAppUsage!!.end.time < 1000L) {
                        lastEventPackageName = mPackageName
                    } else {
                        // Both branches mark this package as the latest unpaired resume; only the
                        // merge target differs.
                        lastEventPackageName = mPackageName
                        mLastAppUsage = null
                    }
                }
            }

            // 处理最后一个事件的 resume 状态
            var mLatestPackageName: String?
            var mLatestResumedTime: Long?
            if (!TextUtils.isEmpty(lastEventPackageName)) {
                mLatestPackageName = lastEventPackageName
                mLatestResumedTime = startTimeCache[mLatestPackageName]
                if (mLatestResumedTime != null) {
                    val endTime = Date()
                    needInsertDatas.add(
                        AppUsage(
                            UUID.randomUUID().toString(),
                            mLatestPackageName,
                            Date(mLatestResumedTime),
                            endTime,
                            endTime.time - mLatestResumedTime,
                            false
                        )
                    )
                }
            }

            // 删除旧数据
            if (newestApp != null && !newestApp.endFromUsage) {
                Logger.log(TAG, "AppUsageDBHelper.delete: $newestApp")
                val appUsage: AppUsage = newestApp
                realm.executeTransaction { appUsage.deleteFromRealm() }
            }

            Logger.log(TAG, "AppUsageDBHelper.batchInsert: $needInsertDatas")

            // The insert runs in a separate transaction after the delete, and it runs even when
            // the list is empty.
            realm.beginTransaction()
            realm.insert(needInsertDatas)
            realm.commitTransaction()
        }
    }

    fun updatePickups(start: Long?, realm: Realm) {
        Logger.logPickup("updatePickupDB")

        // 查询最近的一条 PickUp
        val latestPickupQuery = realm.where(SessionDraft::class.java)
        // Soft-deleted pickups are ignored when choosing the newest one.
        latestPickupQuery.equalTo("isDeleted", false)
        latestPickupQuery.sort("start", Sort.DESCENDING)
        val latestPickup = latestPickupQuery.findFirst()
        val latestPickupEnd = latestPickup?.end

        val customStart = start
        // An explicit start wins. Otherwise reading resumes at the newest pickup's end, or 30 days
        // back when there is none.
        val fromTime: Long = customStart
            ?: latestPickupEnd?.time ?: run {
                val calendar = Calendar.getInstance()
                calendar.add(Calendar.DAY_OF_YEAR, -30)
                calendar.timeInMillis
            }
        val toTime = System.currentTimeMillis() + TimeUnit.SECONDS.toMillis(5L)

        System.currentTimeMillis()
        SystemClock.elapsedRealtime()

        Logger.logPickup("from ${Date(fromTime)} to ${Date(toTime)}")
        Logger.logPickup("latestPickup: $latestPickup")
        val mUsageStatsManager = PageManager.application.getSystemService(Context.USAGE_STATS_SERVICE) as UsageStatsManager
        val usageEvents = mUsageStatsManager.queryEvents(fromTime, toTime)

        usageEvents?.let {
            val mEvent = UsageEvents.Event()
            val needInsertDatas = ArrayList<SessionDraft>()

            // 上次记录的亮屏时间，以及以它为开始时间的 PickUp
            var currentDisplayOnEventTime = AppSettings.prefs.getLong("lastScreenInteractive", 0L)
            val lastInteractiveQuery = realm.where(SessionDraft::class.java)
            lastInteractiveQuery.equalTo("isDeleted", false)
            lastInteractiveQuery.equalTo("start", Date(currentDisplayOnEventTime))
            val lastInteractivePickup = lastInteractiveQuery.findFirst()

            // 为 false 时，currentDisplayOnEventTime 开始的亮屏还在等待配对
            var displayOnEventIsAdd = lastInteractivePickup == null

            var deviceLocked = false

            // 锁定状态下收到了 SCREEN_INTERACTIVE
            var interactiveWhileLocked = false

            while (usageEvents.hasNextEvent()) {
                usageEvents.getNextEvent(mEvent)

                when (mEvent.eventType) {
                    UsageEvents.Event.SCREEN_INTERACTIVE -> {
                        Logger.logPickup("SCREEN_INTERACTIVE, type: ${mEvent.eventType}, time: ${Date(mEvent.timeStamp)}")

                        // A screen-on while the keyguard is up only sets a flag; the start time
                        // waits for KEYGUARD_HIDDEN.
                        if (!deviceLocked) {
                            currentDisplayOnEventTime = mEvent.timeStamp
                            displayOnEventIsAdd = false
                            interactiveWhileLocked = false
                        } else {
                            interactiveWhileLocked = true
                        }
                    }
                    UsageEvents.Event.KEYGUARD_HIDDEN -> {
                        Logger.logPickup("KEYGUARD_HIDDEN, type: ${mEvent.eventType}, time: ${Date(mEvent.timeStamp)}")

                        // This flag only affects logging: an unlock always replaces the start
                        // time, whether or not it was set.
                        if (interactiveWhileLocked) {
                            Logger.logPickup("之前被锁定了，使用解锁时间恢复 SCREEN_INTERACTIVE 时间")
                        }

                        // 以解锁时间作为新的开始
                        currentDisplayOnEventTime = mEvent.timeStamp
                        displayOnEventIsAdd = false
                        // 恢复解锁状态
                        deviceLocked = false
                    }
                    UsageEvents.Event.SCREEN_NON_INTERACTIVE,
                    UsageEvents.Event.KEYGUARD_SHOWN,
                    UsageEvents.Event.DEVICE_SHUTDOWN -> {
                        val eventName = when (mEvent.eventType) {
                            UsageEvents.Event.SCREEN_NON_INTERACTIVE -> "SCREEN_NOT_INTERACTIVE"
                            UsageEvents.Event.KEYGUARD_SHOWN -> "KEYGUARD_SHOWN"
                            UsageEvents.Event.DEVICE_SHUTDOWN -> "DEVICE_SHUTDOWN"
                            else -> "others"
                        }
                        Logger.logPickup("$eventName, type: ${mEvent.eventType}, time: ${Date(mEvent.timeStamp)}")

                        // 设备未锁定，且有等待配对的亮屏时间，就可以记录一条
                        if (!deviceLocked && mEvent.timeStamp > currentDisplayOnEventTime && !displayOnEventIsAdd) {
                            Logger.logPickup("配对成功，屏幕使用时间：$currentDisplayOnEventTime - ${mEvent.timeStamp}")

                            // When the pending start is the one saved by the last run, the
                            // existing pickup's end is moved instead of inserting a duplicate row.
                            if (lastInteractivePickup != null && lastInteractivePickup.start != null && currentDisplayOnEventTime == lastInteractivePickup.start.time) {
                                Logger.logPickup("更新 lastInteractivePickUp end")
                                AppRealmHelper.updatePickupEnd(Date(mEvent.timeStamp), lastInteractivePickup, realm)
                            } else {
                                val pickupStart = Date(currentDisplayOnEventTime)
                                val pickupEnd = Date(mEvent.timeStamp)
                                val deviceId = DataManager.instance.deviceId
                                val pickup = SessionDraft()
                                pickup.id = UUID.randomUUID().toString()
                                pickup.deviceId = deviceId
                                pickup.start = pickupStart
                                pickup.end = pickupEnd
                                pickup.isDeleted = false
                                needInsertDatas.add(pickup)
                            }
                            displayOnEventIsAdd = true
                        }

                        // 只有息屏不算锁定
                        if (mEvent.eventType != UsageEvents.Event.SCREEN_NON_INTERACTIVE) {
                            deviceLocked = true
                        }
                    }
                    else -> {
                    }
                }
            }

            // 还有未配对的亮屏时间，记录一条到现在的
            if (!displayOnEventIsAdd) {
                val lastRecord = AppSettings.prefs.getLong("lastScreenInteractive", 0L)
                if (currentDisplayOnEventTime != lastRecord) {
                    AppSettings.prefs.edit().putLong("lastScreenInteractive", currentDisplayOnEventTime).apply()
                    Logger.logPickup("本次事件更新了 lastInteractiveAt，记录下这个时间")
                    val pickupStart = Date(currentDisplayOnEventTime)
                    val pickupEnd = Date()
                    val deviceId = DataManager.instance.deviceId
                    val newRecord = SessionDraft()
                    newRecord.id = UUID.randomUUID().toString()
                    newRecord.deviceId = deviceId
                    newRecord.start = pickupStart
                    newRecord.end = pickupEnd
                    newRecord.isDeleted = false
                    needInsertDatas.add(newRecord)
                } else if (lastInteractivePickup != null) {
                    Logger.logPickup("这次没有新增的 PickUp，更新旧的 PickUp 的时间")
                    AppRealmHelper.updatePickupEnd(Date(), lastInteractivePickup, realm)
                }
            } else {
                // Once every screen-on is paired, the saved time becomes the current time, so the
                // next run normally finds no pickup starting there and treats nothing as open.
                AppSettings.prefs.edit().putLong("lastScreenInteractive", System.currentTimeMillis()).apply()
            }
            if (!needInsertDatas.isEmpty()) {
                Logger.log(TAG, "PickupDBHelper.batchInsert: ${needInsertDatas.size} items")

                realm.beginTransaction()
                realm.insert(needInsertDatas)
                realm.commitTransaction()
            }

            // The state key is written only while no pickup existed before this run: 2 if this run
            // inserted nothing, 1 otherwise.
            if (latestPickup == null) {
                AppSettings.prefs.edit().putInt(
                    "usageEventsState",
                    if (needInsertDatas.isEmpty()) 2 else 1
                ).apply()
            }
        }
    }

    // 能查询到最近一小时的使用统计，即视为有使用情况访问权限
    fun hasUsageAccess(): Boolean {
        // Any exception, such as the service refusing the query, becomes null and so counts as no
        // access.
        val list = runCatching {
            val usageStatsManager = PageManager.application.getSystemService(Context.USAGE_STATS_SERVICE) as UsageStatsManager
            usageStatsManager.queryUsageStats(
                UsageStatsManager.INTERVAL_BEST,
                System.currentTimeMillis() - TimeUnit.HOURS.toMillis(1L),
                System.currentTimeMillis()
            )
        }.getOrNull()
        // An empty result also means no access, so a device with no usage in the last hour reports
        // false.
        return list != null && !list.isEmpty()
    }
}
