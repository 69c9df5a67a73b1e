/*
 * Toolbar handler for the calendar screen. Action type 0 closes the activity, and any other type
 * opens ProActivity from it.
 */
package app.calendar

import android.content.Intent
import android.view.View
import com.solviria.offscreen.calendar.CalendarActivity
import com.solviria.offscreen.pro.ProActivity

class ToolbarClickListener(@JvmField val activity: CalendarActivity, @JvmField val actionType: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        when (actionType) {
            0 -> {
                val topActivity = CalendarActivity.defaultValue
                activity.finish()
            }
            else -> {
                val topActivity = CalendarActivity.defaultValue
                // The calendar activity is not finished here, so going back returns to it.
                activity.startActivity(Intent(activity, ProActivity::class.java))
            }
        }
    }
}
