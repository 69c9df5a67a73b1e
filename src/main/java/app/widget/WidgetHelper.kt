/*
 * Keeps both home screen widgets in step with the daily database. When the sticky
 * DailyDbUpdatedEvent arrives, it applies a one-minute throttle, copies today's Daily out of
 * Realm, turns it into ScreenTimeWidgetData and saves it as JSON in WidgetConfig's preferences. It
 * then refreshes the small and the medium widgets, and each refresh both broadcasts an update to
 * its provider and redraws every placed widget at once through the matching updater, which reads
 * back the data just saved.
 */
package app.widget

import org.greenrobot.eventbus.Subscribe
import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import app.event.DailyDbUpdatedEvent
import app.log.JsonUtils
import app.log.Logger
import com.solviria.offscreen.data.db.module.Daily
import com.solviria.offscreen.widget.ScreenTimeMediumWidget
import com.solviria.offscreen.widget.ScreenTimeSmallWidget
import com.solviria.offscreen.widget.model.ScreenTimeWidgetData
import io.realm.Realm
import java.util.concurrent.TimeUnit

class WidgetHelper(private val context: Context) {
    /**
     * Time in milliseconds of the last accepted event; it is 0 until the first one, so the first
     * event always goes through.
     */
    private var mLastWidgetUpdate: Long = 0L

    private fun refreshWidgets(small: Boolean) {

        // Only the provider class differs between the two sizes; the ids are those of every widget
        // of that class currently placed.
        val widgetClass: Class<*> = if (small) ScreenTimeSmallWidget::class.java else ScreenTimeMediumWidget::class.java
        val componentName = ComponentName(context, widgetClass)

        /* 更新小工具內容 */
        val intent = Intent(context, widgetClass)
        intent.action = AppWidgetManager.ACTION_APPWIDGET_UPDATE
        val manager = AppWidgetManager.getInstance(context)
        val ids = manager.getAppWidgetIds(componentName)
        intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, ids)
        context.sendBroadcast(intent)

        /* 更新小工具佈局 */
        val appWidgetManager = AppWidgetManager.getInstance(context)
        if (appWidgetManager != null) {
            for (id in ids) {
                if (small)
                    SmallWidgetUpdater.updateSmallWidget(context, appWidgetManager, id)
                else
                    MediumWidgetUpdater.updateMediumWidget(context, appWidgetManager, id)
            }
        }
        Logger.log(TAG, "update ${(if (small) "small" else "medium")} widgets: $ids")
    }

    /**
     * Sticky delivery also hands over the last posted event when this object registers, so the
     * widgets are refreshed even if the database changed before registration.
     */
    @Subscribe(sticky = true)
    fun onUpdateDailyDBEvent(event: DailyDbUpdatedEvent) {
        Logger.log(TAG, "onUpdateDailyDBEvent")

        val now = System.currentTimeMillis()
        // The time is recorded before the query, so an event at 10:00:00 runs, one at 10:00:40 is
        // dropped, and one at 10:01:05 runs again, even when the earlier run found no record.
        if (now - mLastWidgetUpdate < TimeUnit.MINUTES.toMillis(1)) return
        mLastWidgetUpdate = now

        var realm: Realm? = null
        val daily: Daily? = try {
            realm = Realm.getDefaultInstance()
            // copyFromRealm makes an unmanaged copy that stays readable after the realm is closed
            // in finally.
            TodayDailyQuery.invoke(realm)?.let { realm.copyFromRealm(it) }
        } finally {
            if (realm != null && !realm.isClosed) realm.close()
        }
        // With no record for today, the saved widget data and the widgets are left as they were.
        if (daily == null) return

        val config = WidgetConfig.getInstance()
        val data = ScreenTimeWidgetData.createFromDaily(daily)
        Logger.log("WidgetSPManager", "set screentime: ${data?.progressDataItem1?.value?.stringValue}.")
        config.prefs.edit()
            .putString("screenTimeWidgetData", if (data == null) "" else JsonUtils.toJson2(data))
            .apply()

        /* 更新小工具 */
        refreshWidgets(true)
        // Both sizes are refreshed on every accepted event, after the preference write above, so
        // the updaters read the new data.
        refreshWidgets(false)
    }

    companion object {
        private const val TAG = "WidgetHelper"
    }

}
