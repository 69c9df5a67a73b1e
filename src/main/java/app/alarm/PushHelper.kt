/*
 * Turns each daily-usage database update into notifications and cover-page events while the screen
 * is interactive. onUpdateDailyDBEvent reads today's Daily and the first SessionDraft from
 * short-lived Realm instances and refreshes a persistent screen-time notification. It then runs
 * the screen-time, pickup-count, night-owl and continuous-use checks, and hands the cover decision
 * to ReminderTask through checkShowScreenTimeCover. Repeat suppression is split between in-memory
 * fields, which screen-off and lower readings reset, and SharedPreferences flags and counts, which
 * persist. The handlers run only for an instance registered with EventBus.
 */
package app.alarm

import android.content.Context
import android.content.SharedPreferences
import android.os.PowerManager
import app.core.ActivityLifecycleListener
import app.core.PageManager
import app.core.ResourceUtils
import app.event.DailyDbUpdatedEvent
import app.core.ScreenOffEvent
import app.focus2.ShowNotifyPageEvent
import app.log.DateUtils2
import app.log.Logger
import app.nightowl.NightOwlUtils
import app.offscreen.auth.ReportHelper
import app.pro.ProState
import app.res2.StringResources
import app.session.SessionDraft
import app.settings.AppSettings
import com.solviria.offscreen.data.db.module.Daily
import io.realm.Realm
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import java.util.concurrent.TimeUnit

class PushHelper(
    val context: Context,
) {

    /**
     * These values stop the same threshold from notifying twice and live only in memory.
     * lastScreenTimeNotified and lastNightOwlMillis are cleared when today's duration or
     * tonight's night-owl time falls below them, as after a new day starts. lastContinuousUse is
     * reset on screen off.
     */
    private var lastScreenTimeNotified: Long = 0
    private var lastNightOwlMillis: Long = 0
    private var lastContinuousUse: Long = 0


    /**
     * Sticky, so an instance registered after an update still receives the latest
     * DailyDbUpdatedEvent.
     */
    @Subscribe(sticky = true)
    fun onUpdateDailyDBEvent(event: DailyDbUpdatedEvent) {
        Logger.log("PushHelper", "onUpdateDailyDBEvent")
        val powerManager =
            PageManager.application.getSystemService(Context.POWER_SERVICE) as PowerManager
        // While the screen is not interactive the whole update is ignored, leaving every counter
        // and flag unchanged.
        if (!powerManager.isInteractive) {
            return
        }
        // Runs before prefs, screenTimeLimit and pickupTimesLimit are read in this pass.
        AppSettings.refresh()
        var realm: Realm? = null
        // copyFromRealm detaches today's Daily so its fields stay readable after the finally block
        // closes the realm. With no Daily, the screen-time block is skipped, the saved pickup
        // count becomes 0, and only the continuous-use check can still notify.
        val todayDaily = try {
            realm = Realm.getDefaultInstance()
            (DailyQueryFunctions.todayDailyQuery(realm) as Daily?)?.let { realm.copyFromRealm(it) }
        } finally {
            if (realm != null && !realm.isClosed) {
                realm.close()
            }
        }
        val prefs = AppSettings.prefs
        todayDaily?.let { daily ->
            val todayPickupDuration = ReportHelper.roundedTimeMillis(daily.pickupDuration)
            if (todayPickupDuration < lastScreenTimeNotified) lastScreenTimeNotified = 0L
            // The same formatted duration feeds the persistent notification and the regular
            // reminder. The persistent notification with id 1 is refreshed on every interactive
            // update, whatever leftApp is.
            val timeStr = ResourceUtils.getFormattedString(
                StringResources.screen_time_notification_content,
                DateUtils2.formatDuration(todayPickupDuration)
            )
            Logger.log("PushHelper", "checkScreenTime, timeStr:$timeStr")
            // 常驻通知
            NotificationHelper.getNotificationManager().notify(
                1,
                NotificationHelper.buildScreenTimeNotification(context, timeStr)
            )
            // Threshold reminders and the time-based night-owl check run only while
            // ActivityLifecycleListener.leftApp is true. openScreenTimeNotify defaults to on.
            if (ActivityLifecycleListener.leftApp) {
                // 屏幕使用时间提醒
                if (prefs.getBoolean("openScreenTimeNotify", true)) {
                    // Fires only when the rounded duration is above the last notified value and
                    // lands exactly on a multiple of the gap. Example with a 30-minute gap: 60 min
                    // gives 60 % 30 == 0, so it notifies and stores 60 min. A later update still
                    // at 60 min is skipped, and 75 min fails the modulo test.
                    if (todayPickupDuration != 0L && todayPickupDuration > lastScreenTimeNotified) {
                        if (todayPickupDuration % prefs.getLong("screenTimeNotifyGap", AppSettings.DEFAULT_SCREEN_TIME_NOTIFY_GAP) == 0L) {
                            Logger.log("PushHelper", "发生普通屏幕时间提醒")
                            NotificationHelper.showNotification(
                                targetId = 5,
                                context = context,
                                title = ResourceUtils.getString2(StringResources.screen_time_notification_title),
                                content = timeStr
                            )
                            lastScreenTimeNotified = todayPickupDuration
                        }
                    }
                    // The near-limit and failure notices each fire once while their prefs flag is
                    // false, and the flag is written before showing. Example with a 120-minute
                    // limit: at 95 min, 95 + 30 >= 120 and 95 < 120, so the near notice shows.
                    // From 120 min on, the failure notice shows instead. Both use target id 6.
                    val screenTimeLimit = AppSettings.screenTimeLimit()
                    // 接近屏幕时间挑战提醒
                    if (!prefs.getBoolean("hasShowCloseToScreenTime", false)
                        && todayPickupDuration + TimeUnit.MINUTES.toMillis(30) >= screenTimeLimit
                        && todayPickupDuration < screenTimeLimit
                    ) {
                        Logger.log("PushHelper", "发生接近屏幕时间挑战提醒")
                        prefs.edit().putBoolean("hasShowCloseToScreenTime", true)
                            .apply()
                        NotificationHelper.showNotification(
                            targetId = 6,
                            context = context,
                            title = ResourceUtils.getString2(StringResources.screen_time_notification_closed_title),
                            content = ResourceUtils.getFormattedString(
                                StringResources.screen_time_notification_closed_content,
                                DateUtils2.formatDuration(todayPickupDuration)
                            )
                        )
                    }
                    // 屏幕时间挑战失败提醒
                    if (!prefs.getBoolean("hasShowScreenTimeFail", false)
                        && todayPickupDuration >= screenTimeLimit
                    ) {
                        Logger.log("PushHelper", "发生屏幕时间挑战失败提醒")
                        prefs.edit().putBoolean("hasShowScreenTimeFail", true)
                            .apply()
                        NotificationHelper.showNotification(
                            targetId = 6,
                            context = context,
                            title = ResourceUtils.getString2(StringResources.screen_time_notification_fail_title),
                            content = ResourceUtils.getFormattedString(
                                StringResources.screen_time_notification_fail_content,
                                DateUtils2.formatDuration(todayPickupDuration)
                            )
                        )
                    }
                }

                // false selects the time-based night-owl branch, which needs Pro.
                checkNightOwlReminder(false)
            }

            // Runs for every non-null Daily, even outside the leftApp block, and repeats the
            // leftApp test itself before querying.
            checkShowScreenTimeCover()
        }
        // Receives the possibly null Daily; with null it only logs.
        checkPickupTimesReminder(todayDaily, prefs)

        //熬夜保护模式
        todayDaily?.let {
            // Despite its name, this value is today's pickup count. The per-pickup night-owl check
            // runs when the count is non-zero and differs from the count saved by the previous
            // update, so each new pickup triggers it once. The current count, or 0 with no Daily,
            // is saved for the next comparison.
            val todayPickupDuration = it.pickupTimes
            val lastTodayPickupDuration = prefs.getInt("todayPickupTimeForNightOwl", 0)
            if (lastTodayPickupDuration != todayPickupDuration && it.pickupTimes != 0) {
                checkNightOwlReminder(true)
            }
            prefs.edit().putInt("todayPickupTimeForNightOwl", it.pickupTimes).apply()
        } ?: run {
            prefs.edit().putInt("todayPickupTimeForNightOwl", 0).apply()
        }


        // 查询首位的SessionDraft
        var sessionRealm: Realm? = null
        // The session returned by firstSessionQuery supplies the start time that continuous use is
        // measured from.
        val firstSession = try {
            sessionRealm = Realm.getDefaultInstance()
            DailyQueryFunctions.firstSessionQuery(sessionRealm) as SessionDraft?
        } finally {
            if (sessionRealm != null && !sessionRealm.isClosed) {
                sessionRealm.close()
            }
        }

        firstSession?.let { s ->
            // 连续使用提醒
            val duration = ReportHelper.roundedTimeMillis(System.currentTimeMillis() - s.start.time)
            // Continuous use is the rounded time since that session started. The reminder needs an
            // exact match with continuousUseLimit, Pro, and openContinuousUseNotify, which
            // defaults to off. Example with a 60-minute limit: a rounded 60 min notifies and sets
            // lastContinuousUse to 60 min. Another update at 60 min does not repeat it until
            // screen off resets the field.
            if (duration > lastContinuousUse) {
                if (prefs.getLong("continuousUseLimit", AppSettings.DEFAULT_CONTINUOUS_USE_LIMIT) == duration && ProState.isPro && prefs.getBoolean("openContinuousUseNotify", false)) {
                    sendContinuousUseReminder(context)
                    lastContinuousUse = duration
                }
            }
        }
    }

    /**
     * Shows the configured limit rather than the measured duration; the only caller invokes it
     * when the two are equal.
     */
    private fun sendContinuousUseReminder(context: Context) {
        Logger.log("PushHelper", "sendContinuousUseReminder")
        Logger.log("PushHelper", "发生连续使用时间提醒")
        val duration = AppSettings.prefs.getLong("continuousUseLimit", AppSettings.DEFAULT_CONTINUOUS_USE_LIMIT)
        val durationStr = DateUtils2.formatDuration(duration)
        Logger.log("PushHelper", "duration:$duration,$durationStr")
        NotificationHelper.showNotification(
            targetId = 7,
            context = context,
            title = ResourceUtils.getString2(StringResources.continuous_use_notification_title),
            content = ResourceUtils.getFormattedString(
                StringResources.continuous_use_notification_content,
                durationStr
            )
        )
    }

    /**
     * Unlike the screen-time reminder, the last notified pickup count lives in prefs, so it
     * survives a new PushHelper instance. The regular reminder fires when the count is non-zero,
     * differs from that stored count and is a multiple of pickupTimesGap, default 10. At 30
     * pickups it notifies and stores 30, while 35 does not.
     */
    private fun checkPickupTimesReminder(
        todayDaily: Daily?,
        prefs: SharedPreferences
    ) {
        val lastShowPickupTimes = prefs.getInt("hasLastShowPickupTimes", 0)
        Logger.log(
            "PushHelper",
            "checkPickupTimesReminder,lastShowPickupTimes:$lastShowPickupTimes,pickupTimes:${todayDaily?.pickupTimes}"
        )
        todayDaily?.let { daily ->
            if (prefs.getBoolean("openPickupTimes", true)) {
                val pickupTimes = daily.pickupTimes
                val timeStr =
                    Logger.formatNumber(daily.pickupTimes)
                if (lastShowPickupTimes != pickupTimes && pickupTimes != 0 &&
                    pickupTimes % prefs.getInt(
                        "pickupTimesGap",
                        10
                    ) == 0
                ) {
                    Logger.log("PushHelper", "发生普通拿起次数提醒")
                    prefs.edit().putInt("hasLastShowPickupTimes", pickupTimes).apply()
                    NotificationHelper.showNotification(
                        targetId = 8,
                        context = context,
                        title = ResourceUtils.getString2(StringResources.pickup_times_notification_title),
                        content = ResourceUtils.getFormattedString(
                            StringResources.pickup_times_notification_content,
                            timeStr
                        )
                    )
                }
                // Near and failure notices each fire once per prefs flag, like their screen-time
                // counterparts, and share target id 9. Example with a limit of 100: at 90, 90 + 10
                // >= 100 and 90 < 100, so the near notice shows. At 100 or more, the failure
                // notice shows.
                val pickupTimesLimit = AppSettings.pickupTimesLimit()
                // 接近拿起次数挑战提醒
                if (!prefs.getBoolean("hasShowCloseToPickupTimes", false)
                    && pickupTimes + 10 >= pickupTimesLimit
                    && pickupTimes < pickupTimesLimit
                ) {
                    Logger.log("PushHelper", "发生接近拿起次数挑战提醒")
                    prefs.edit().putBoolean("hasShowCloseToPickupTimes", true)
                        .apply()
                    NotificationHelper.showNotification(
                        targetId = 9,
                        context = context,
                        title = ResourceUtils.getString2(StringResources.pickup_times_notification_closed_title),
                        content = ResourceUtils.getFormattedString(
                            StringResources.pickup_times_notification_closed_content,
                                    timeStr
                        )
                    )
                }
                // 拿起次数挑战失败提醒
                if (!prefs.getBoolean("hasShowPickupTimesFail", false)
                    && pickupTimes >= pickupTimesLimit
                ) {
                    Logger.log("PushHelper", "发生接近拿起次数挑战失败提醒")
                    prefs.edit().putBoolean("hasShowPickupTimesFail", true)
                        .apply()
                    NotificationHelper.showNotification(
                        targetId = 9,
                        context = context,
                        title = ResourceUtils.getString2(StringResources.pickup_times_notification_fail_title),
                        content = ResourceUtils.getFormattedString(
                            StringResources.pickup_times_notification_fail_content,
                                    timeStr
                        )
                    )
                }
            }
        }
    }


    /**
     * 检查是否显示屏幕时间及应用限额遮罩
     */
    private fun checkShowScreenTimeCover() {
        Logger.log("PushHelper", "checkShowScreenTimeCover")
        if (!ActivityLifecycleListener.leftApp) {
            Logger.log("PushHelper", "!ActivityLifecycleListener.leftApp, return")
            return
        } else {
            Logger.log("PushHelper", "ActivityLifecycleListener.leftApp")
        }
        // 统一查询todayDaily和usage

        val task = ReminderTask(this)
        var realm: Realm? = null
        try {
            realm = Realm.getDefaultInstance()
            // ReminderTask reads from this realm only during invoke. The realm is closed right
            // after, so the task must not keep Realm objects past that call.
            task.invoke(realm)
        } finally {
            if (realm != null && !realm.isClosed) {
                realm.close()
            }
        }
    }

    /**
     * true is the per-pickup path, used when the pickup count changes in onUpdateDailyDBEvent, and
     * depends on nightOwlReminderEveryPickup, default on. false is the time path, which needs Pro.
     * Both need NightOwlUtils.isEnabled and hand a NightOwlQueryTask to NightOwlUtils.execute.
     */
    fun checkNightOwlReminder(isScreenTime: Boolean) {
        Logger.log("PushHelper", "checkNightOwlReminder")
        if (isScreenTime) {
            if (!NightOwlUtils.isEnabled() || !AppSettings.prefs.getBoolean("nightOwlReminderEveryPickup", true)
            ) {
                Logger.log("PushHelper", "NightOwlCover Returned")
                return
            }
            NightOwlUtils.execute(NightOwlQueryTask(0, DailyQueryFunctions.nightOwlPickupHandler))
        } else {
            if (!NightOwlUtils.isEnabled() || !ProState.isPro) {
                Logger.log("PushHelper", "NightOwlCover Returned")
                return
            }
            // The callback receives the night-owl time and posts a ShowNotifyPageEvent when it is
            // a new multiple of nightOwlReminderTimeGap. Example with a 15-minute gap: 30 min
            // posts and stores 30 min, and 30 min again is skipped. A smaller value clears the
            // stored one first.
            NightOwlUtils.execute(NightOwlQueryTask(1) { nightOwl: Long ->
                // 熬夜时间提醒间隔
                if (nightOwl < lastNightOwlMillis) lastNightOwlMillis = 0L
                if (nightOwl != 0L && nightOwl > lastNightOwlMillis) {
                    if (nightOwl % AppSettings.prefs.getLong("nightOwlReminderTimeGap", AppSettings.DEFAULT_NIGHT_OWL_REMINDER_GAP) == 0L) {
                        lastNightOwlMillis = nightOwl
                        Logger.log("PushHelper", "NightOwlCover Screen Time")
                        EventBus.getDefault().post(ShowNotifyPageEvent(11))
                    }
                }
            })
        }
    }

    /**
     * Screen off restarts continuous-use tracking, so the next session can reach the same limit
     * and notify again.
     */
    @Subscribe
    fun onScreenOffEvent(event: ScreenOffEvent) {
        lastContinuousUse = 0L
        AppSettings.refresh()
    }

}
