package com.solviria.offscreen.widget

import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.Context
import app.widget.SmallWidgetUpdater

/**
 * The small home-screen widget: draws today's screen time from the stored widget data, on the
 * system's updates and on its refresh button.
 */
class ScreenTimeSmallWidget : AppWidgetProvider() {
    override fun onUpdate(context: Context, appWidgetManager: AppWidgetManager, appWidgetIds: IntArray) {
        for (id in appWidgetIds) {
            SmallWidgetUpdater.updateSmallWidget(context, appWidgetManager, id)
        }
    }
}
