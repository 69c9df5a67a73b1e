package com.solviria.offscreen.widget

import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.Context
import app.widget.MediumWidgetUpdater

/**
 * The medium home-screen widget: draws today's figures from the stored widget data, on the
 * system's updates and on its refresh button.
 */
class ScreenTimeMediumWidget : AppWidgetProvider() {
    override fun onUpdate(context: Context, appWidgetManager: AppWidgetManager, appWidgetIds: IntArray) {
        for (id in appWidgetIds) {
            MediumWidgetUpdater.updateMediumWidget(context, appWidgetManager, id)
        }
    }
}
