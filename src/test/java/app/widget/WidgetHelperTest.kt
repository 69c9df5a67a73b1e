/*
 * Drives WidgetHelper inside a Robolectric app that has one small and one medium widget registered
 * in the shadow AppWidgetManager and one Daily row in the default Realm. After a
 * DailyDbUpdatedEvent, both widget views must show the value that ScreenTimeWidgetData derives
 * from that row. A second event that follows at once must leave the stored widget JSON unchanged.
 * A click on the small widget must start MainActivity.
 */
package app.widget

import android.appwidget.AppWidgetManager
import android.widget.TextView
import app.event.DailyDbUpdatedEvent
import app.log.DateUtils2
import com.solviria.offscreen.R
import com.solviria.offscreen.data.db.module.Daily
import com.solviria.offscreen.main.MainActivity
import com.solviria.offscreen.widget.ScreenTimeMediumWidget
import com.solviria.offscreen.widget.ScreenTimeSmallWidget
import com.solviria.offscreen.widget.model.ScreenTimeWidgetData
import io.realm.Realm
import java.util.Date
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Both home-screen widgets, redrawn by WidgetHelper when the days are rebuilt. */
@RunWith(RobolectricTestRunner::class)
class WidgetHelperTest {
    @Test
    fun widgetsShowTodayAndRefreshAtMostOnceAMinute() {
        val app = RuntimeEnvironment.getApplication()
        val widgets = shadowOf(AppWidgetManager.getInstance(app))
        // createWidget binds an id for the provider class and inflates the given layout, so
        // getViewFor can later read back whatever WidgetHelper pushed to it.
        val small = widgets.createWidget(ScreenTimeSmallWidget::class.java, R.layout.screen_time_small_widget)
        val medium = widgets.createWidget(ScreenTimeMediumWidget::class.java, R.layout.screen_time_medium_widget)
        val realm = Realm.getDefaultInstance()
        // The expected text below is derived from this same object, so the test does not depend on
        // how the duration is formatted.
        val daily = Daily("d", DateUtils2.noonOf(Date()), 5_400_000L, 12)
        realm.executeTransaction { it.insert(daily) }
        val helper = WidgetHelper(app)
        // The helper is called directly with the event rather than through EventBus, so nothing
        // has to be registered.
        helper.onUpdateDailyDBEvent(DailyDbUpdatedEvent())
        val shown = ScreenTimeWidgetData.createFromDaily(daily).progressDataItem1.value.stringValue
        assertEquals(shown, widgets.getViewFor(small).findViewById<TextView>(R.id.progress_item_value)!!.text.toString())
        assertEquals(shown, widgets.getViewFor(medium).findViewById<TextView>(R.id.progress_item_1_value)!!.text.toString())
        // Snapshot of the JSON that WidgetHelper saved under screenTimeWidgetData after the first
        // refresh.
        val stored = WidgetConfig.getInstance().prefs.getString("screenTimeWidgetData", "")
        // Changing pickupDuration changes the data a refresh would write, so an unchanged snapshot
        // after the second event shows that the refresh was skipped within the minute.
        realm.executeTransaction { it.where(Daily::class.java).findFirst()!!.pickupDuration = 1L }
        helper.onUpdateDailyDBEvent(DailyDbUpdatedEvent())
        assertEquals(stored, WidgetConfig.getInstance().prefs.getString("screenTimeWidgetData", ""))

        // Clicking the container must fire the widget's launch intent, which Robolectric records
        // as the next started activity.
        widgets.getViewFor(small).findViewById<android.view.View>(R.id.widget_container)!!.performClick()
        assertEquals(MainActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
        realm.close()
    }
}
