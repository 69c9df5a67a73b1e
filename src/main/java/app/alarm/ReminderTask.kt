/*
 * Decides, for the package Logger.getTopPackageName reports, whether to post a cover-page event or
 * a near-limit app notification. PushHelper.checkShowScreenTimeCover creates one per check and
 * invokes it with an open Realm passed as Any?. The checks run in order: an exempt app posts its
 * event and stops. Otherwise a near-limit notice may show, the screen-time limit may post a cover
 * and return, and finally the app's own limit may post a cover. A pause delays a cover until the
 * time since its pause date reaches its pause length.
 */
package app.alarm

import app.core.ResourceUtils
import app.focus.AppRealmHelper
import app.focus2.ShowNotifyPageEvent
import app.log.DateUtils2
import app.log.Logger
import app.offscreen.auth.ReportHelper
import app.res2.StringResources
import app.settings.AppSettings
import com.solviria.offscreen.data.db.module.App
import com.solviria.offscreen.data.db.module.Daily
import io.realm.Realm
import io.realm.Sort
import org.greenrobot.eventbus.EventBus
import java.util.Date
import java.util.concurrent.TimeUnit
import kotlin.jvm.functions.Function1

/**
 * Implements Function1 so it can be called like a function; helper supplies the Context for
 * notifications.
 */
class ReminderTask(
    private val helper: PushHelper,
) : Function1<Any?, Unit> {

    override fun invoke(p1: Any?) {
        // Throws ClassCastException for anything but a Realm. Nothing is checked when no Daily
        // exists, and the newest Daily by date supplies the screen-time total.
        val realm = p1 as Realm
        val latestDaily =
            realm.where(Daily::class.java).sort("date", Sort.DESCENDING).findFirst()

        if (latestDaily != null) {
            val packageName = Logger.getTopPackageName()

            // 检查应用限制
            val topApp = realm.where(App::class.java).equalTo("packageName", packageName).findFirst()
            // An app marked alwaysAllowed or notRecord posts its own event and skips every limit
            // check.
            if (topApp != null && (topApp.alwaysAllowed || topApp.notRecord)) {
                Logger.log("PushHelper", "关闭遮照 topApp: $topApp, alwaysAllowed: ${topApp.alwaysAllowed}, notRecord: ${topApp.notRecord}")
                EventBus.getDefault().post(ShowNotifyPageEvent(10))
            } else {
                val date = Date()
                // Usage is queried for just this package at the current date. firstOrNull leaves
                // null when no row comes back, which disables both app-limit checks.
                val usage =
                    AppRealmHelper.queryAppUsage(0, date, listOf(packageName), realm, false, false).firstOrNull()
                if (topApp != null && usage != null) {
                    // Only an exact match fires. With a 60-minute limit, 55 min of usage rounds to
                    // 5 min remaining and notifies, while 54 min leaves 6 min and does not.
                    if (ReportHelper.roundedTimeMillis(topApp.limit - usage.millis) == TimeUnit.MINUTES.toMillis(5)) {
                        Logger.log("PushHelper", "临近应用限额提醒 topApp: $topApp, limit: ${topApp.limit}, usage: ${usage.millis}")
                        val title = "⏳${topApp.getNotifyForUI()}"
                        val text = ResourceUtils.getFormattedString(
                            StringResources.app_usage_limit_push,
                            topApp.label,
                            DateUtils2.formatDuration(usage.millis),
                            DateUtils2.formatDuration(topApp.limit)
                        )
                        NotificationHelper.showNotification(
                            4,
                            helper.context,
                            title,
                            text
                        )
                    } else {
                        Logger.log("PushHelper", "未临近应用限额 topApp: $topApp")
                    }
                }

                // 检查屏幕时间
                if (latestDaily.pickupDuration >= AppSettings.screenTimeLimit()) {
                    Logger.log("PushHelper", "已超过屏幕时间限额")
                    // A negative pause length or a missing pause date means no pause, so the cover
                    // posts at once. Otherwise the cover posts once the pause has run out: paused
                    // for 15 min at 10:00, a check at 10:20 sees 20 min passed and posts. Either
                    // post returns, which skips the app-limit check.
                    val screenTimePausedDuration = AppSettings.screenTimePauseMillis()
                    val screenTimeLimitPauseDate = AppSettings.screenTimePauseDate
                    if (screenTimePausedDuration < 0 || screenTimeLimitPauseDate == null) {
                        Logger.log("PushHelper", "屏幕时间限额遮罩 topApp: $topApp, limit: ${AppSettings.screenTimeLimit()}, usage: ${latestDaily.pickupDuration}")
                        EventBus.getDefault().post(ShowNotifyPageEvent(8))
                        return
                    }
                    val passedTime = System.currentTimeMillis() - screenTimeLimitPauseDate.time
                    if (passedTime >= screenTimePausedDuration) {
                        Logger.log("PushHelper", "屏幕时间限额遮罩 limit: ${AppSettings.screenTimeLimit()}, usage: ${latestDaily.pickupDuration}")
                        EventBus.getDefault().post(ShowNotifyPageEvent(8))
                        return
                    }
                    // The pause is still running, so the app-limit check below still gets its
                    // turn.
                    Logger.log("PushHelper", "屏幕时间限额遮罩已停用至: $screenTimeLimitPauseDate")
                } else {
                    Logger.log("PushHelper", "未超过屏幕时间限额")
                }

                // 检查应用限制
                if (topApp != null && !topApp.isNoLimit && usage != null) {
                    // The same pause rule applies per app. A reached app limit posts the app cover
                    // when no valid pause is set or when the pause has run out. Apps with
                    // isNoLimit are never checked.
                    if (usage.millis >= topApp.limit) {
                        val appLimitPausedDuration = topApp.appTodayLimitPauseMillis
                        val appUsageLimitPauseDate = topApp.limitPauseDate
                        if (appLimitPausedDuration >= 0 && appUsageLimitPauseDate != null) {
                            val passedTime = System.currentTimeMillis() - appUsageLimitPauseDate.time
                            if (passedTime >= appLimitPausedDuration) {
                                Logger.log("PushHelper", "应用限额遮罩 topApp: $topApp, limit: ${topApp.limit}, usage: ${usage.millis}")
                                EventBus.getDefault().post(ShowNotifyPageEvent(9))
                            } else {
                                Logger.log("PushHelper", "应用限额遮罩已停用至: $appUsageLimitPauseDate")
                            }
                        } else {
                            Logger.log("PushHelper", "应用限额遮罩 topApp: $topApp, limit: ${topApp.limit}, usage: ${usage.millis}")
                            EventBus.getDefault().post(ShowNotifyPageEvent(9))
                        }
                    }
                } else {
                    Logger.log("PushHelper", "未超过应用限额")
                }
            }
        }
    }
}
