/*
 * Fills and pushes the medium screen time widget for one widget id. It reads the data last saved
 * through WidgetConfig, binds two progress items and three data items into a RemoteViews, then
 * attaches two click actions: the refresh button rebroadcasts an update to the widget provider,
 * and the body opens MainActivity. If no saved data can be read, it returns before building
 * anything, and the widget keeps whatever it showed before.
 */
package app.widget

import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.content.Context
import android.content.Intent
import android.widget.RemoteViews
import com.solviria.offscreen.R
import com.solviria.offscreen.main.MainActivity
import com.solviria.offscreen.widget.ScreenTimeMediumWidget

object MediumWidgetUpdater {

    fun updateMediumWidget(context: Context, appWidgetManager: AppWidgetManager, widgetId: Int) {
        val data = WidgetConfig.getInstance().getWidgetData() ?: return
        val views = RemoteViews(context.packageName, R.layout.screen_time_medium_widget)
        data.progressDataItem1.bind(views, WidgetSoundLoad())
        data.progressDataItem2.bind(views, RadiusLimitReached())
        data.dataItem1.bind(views, WidgetTimeAchieved())
        data.dataItem2.bind(views, PermissionRequired())
        data.dataItem3.bind(views, WidgetFormAdapter())

        val intent = Intent(context, ScreenTimeMediumWidget::class.java)
        intent.action = AppWidgetManager.ACTION_APPWIDGET_UPDATE
        val ids = intArrayOf(widgetId)
        intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, ids)
        // The widget id as request code keeps the refresh PendingIntent of each widget separate;
        // intents that differ only in extras would otherwise share one PendingIntent and carry the
        // wrong id. An explicit mutability flag is required when targeting Android 12 or later.
        val pendingIntent = PendingIntent.getBroadcast(
            context, widgetId, intent,
            PendingIntent.FLAG_IMMUTABLE)
        views.setOnClickPendingIntent(R.id.refresh_button, pendingIntent)

        val clickIntent = Intent(context, MainActivity::class.java)
        // Request code 0 is shared by all widgets, which is enough because every copy opens the
        // same activity.
        val clickPendingIntent = PendingIntent.getActivity(context, 0,
            clickIntent, PendingIntent.FLAG_IMMUTABLE)
        views.setOnClickPendingIntent(R.id.widget_container, clickPendingIntent)

        // Replaces the widget's whole view with this RemoteViews, so every bound item and click
        // action has to be set on each call.
        appWidgetManager.updateAppWidget(widgetId, views)
    }
}
