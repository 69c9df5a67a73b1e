/*
 * Counts started activities to detect when the app goes to the background and when it comes back.
 * onActivityStarted and onActivityStopped move startedCount up and down. When the count drops to
 * zero, the stop callback sets the shared leftApp flag and posts a TimeoutPolicy event. The next
 * start of any activity other than NotifyCoverActivity clears the flag, posts ReenterAppEvent and
 * acts on pendingFocusId through PageManager. The other callbacks only log.
 */
package app.core

import android.app.Activity
import android.app.Application
import android.os.Bundle
import android.text.TextUtils
import app.log.Logger
import navigation.FocusDetailNavigator
import app.util.TimeoutPolicy
import com.solviria.offscreen.main.MainActivity
import com.solviria.offscreen.notification.cover.NotifyCoverActivity
import org.greenrobot.eventbus.EventBus

class ActivityLifecycleListener : Application.ActivityLifecycleCallbacks {

    companion object {
        /**
         * Set when the last started activity stops and cleared on the next start of a page other
         * than a cover, so the re-enter steps run once per return.
         */
        var leftApp = false
        /**
         * Read only on a return to the app when a top page exists. There it closes every page
         * except MainActivity, and any value other than "NOT_SAVE_FOCUS_ID" also opens that focus
         * detail. If no top page exists, the value stays until a later return.
         */
        var pendingFocusId: String? = null
    }

    /**
     * The number of activity starts minus stops. For example, A starts (1), B starts (2), A stops
     * (1) and B stops (0), and only that last stop counts as leaving the app.
     */
    var startedCount = 0

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        Logger.log("ActivityLifecycleListener", "onActivityCreated")
    }

    override fun onActivityStarted(activity: Activity) {
        Logger.log("ActivityLifecycleListener", "onActivityStarted: appCount $startedCount")
        // The increment runs before the leftApp check, so a cover page still counts as started.
        startedCount++

        // A cover opened over another app is no return to the app.
        if (leftApp && activity !is NotifyCoverActivity) {
            Logger.log("ActivityLifecycleListener", "REENTER_APP")
            leftApp = false

            EventBus.getDefault().post(ReenterAppEvent())

            // The top page is read before any pages are finished, so it serves as the context for
            // the focus-detail navigation.
            val topPage = PageManager.getTopPage()
            if (topPage != null) {
                if (!TextUtils.isEmpty(pendingFocusId)) {
                    for (page in PageManager.pageStack) {
                        if (page !is MainActivity) {
                            page.finishNoAnim()
                        }
                    }

                    if (!TextUtils.equals(pendingFocusId, "NOT_SAVE_FOCUS_ID")) {
                        FocusDetailNavigator.start(
                            topPage,
                            pendingFocusId!!
                        )
                    }
                    // Cleared whether or not navigation ran, so a later return does not repeat it.
                    pendingFocusId = null
                }
            }
        }
    }

    override fun onActivityResumed(activity: Activity) {
        Logger.log("ActivityLifecycleListener", "onActivityResumed")
    }

    override fun onActivityPaused(activity: Activity) {
        Logger.log("ActivityLifecycleListener", "onActivityPaused")
    }

    override fun onActivityStopped(activity: Activity) {
        Logger.log("ActivityLifecycleListener", "onActivityStopped: appCount $startedCount")
        // Reaching exactly zero is the only leave signal, so starts and stops must stay paired.
        startedCount--
        if (startedCount == 0) {
            leftApp = true
            Logger.log("ActivityLifecycleListener", "LEAVE_APP")

            EventBus.getDefault().post(TimeoutPolicy(12))
            System.currentTimeMillis()
        }
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
        Logger.log("ActivityLifecycleListener", "onActivitySaveInstanceState")
    }

    override fun onActivityDestroyed(activity: Activity) {
        Logger.log("ActivityLifecycleListener", "onActivityDestroyed")
    }
}
