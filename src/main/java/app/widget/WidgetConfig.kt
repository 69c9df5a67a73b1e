/*
 * Wraps a private "widget_config" preferences file and reads the stored widget data back as
 * ScreenTimeWidgetData; WidgetHelper writes the same "screenTimeWidgetData" key directly through
 * prefs, so the key string has to stay the same in both places.
 */
package app.widget

import android.content.Context
import android.content.SharedPreferences
import app.core.PageManager
import app.log.Logger
import com.solviria.offscreen.widget.model.ScreenTimeWidgetData

class WidgetConfig {
    val prefs: SharedPreferences = PageManager.application
        .getSharedPreferences("widget_config", Context.MODE_PRIVATE)

    fun getWidgetData(): ScreenTimeWidgetData? =
        ScreenTimeWidgetData.createFromJson(prefs.getString("screenTimeWidgetData", ""))
            .apply {
                Logger.log(TAG, "get screentime: ${this?.progressDataItem1?.value?.stringValue}")
            }

    companion object {
        private const val TAG = "WidgetSPManager"

        /**
         * The shared instance comes from WidgetConfigFactory; getInstance only hands it out.
         */
        private val INSTANCE = WidgetConfigFactory.instance

        fun getInstance() = INSTANCE
    }
}
