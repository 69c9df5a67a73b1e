/*
 * Builds the small screen time widget the same way as the medium one, but binds only the first
 * progress item. It does nothing when WidgetConfig has no readable data, wires the refresh button
 * to a per-widget update broadcast and the body to MainActivity, and then pushes the views to
 * AppWidgetManager.
 */
package app.widget

import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.content.Context
import android.content.Intent
import android.widget.RemoteViews
import com.solviria.offscreen.R
import com.solviria.offscreen.main.MainActivity
import com.solviria.offscreen.widget.ScreenTimeSmallWidget

object SmallWidgetUpdater {

    fun updateSmallWidget(context: Context, appWidgetManager: AppWidgetManager, widgetId: Int) {

        val data = WidgetConfig.getInstance().getWidgetData() ?: return

        val views = RemoteViews(context.packageName, R.layout.screen_time_small_widget)
        data.progressDataItem1.bind(views, ComfortDurationAdd())

        val intent = Intent(context, ScreenTimeSmallWidget::class.java)
        intent.action = AppWidgetManager.ACTION_APPWIDGET_UPDATE
        val ids = intArrayOf(widgetId)
        intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, ids)
        // The request code is widgetId so that each widget's refresh broadcast keeps its own id in
        // its extras.
        val pendingIntent = PendingIntent.getBroadcast(
            context, widgetId, intent,
            PendingIntent.FLAG_IMMUTABLE)
        views.setOnClickPendingIntent(R.id.refresh_button, pendingIntent)

        val clickIntent = Intent(context, MainActivity::class.java)
        val clickPendingIntent = PendingIntent.getActivity(context, 0,
            clickIntent, PendingIntent.FLAG_IMMUTABLE)
        views.setOnClickPendingIntent(R.id.widget_container, clickPendingIntent)

        // Overwrites the widget's full view; a binding left out here would not survive the update.
        appWidgetManager.updateAppWidget(widgetId, views)
    }
}
