/*
 * Handles taps on home screen controls, with the behaviour chosen by the action code given at
 * construction. Codes 0 to 2 open the calendar, the screen time statistics page or the timeline,
 * and the last two are positioned on the day of the owner's last daily data, or today if there is
 * none. Codes 3 and 5 delegate to the owner. Code 4 opens the daily limit dialog only when usage
 * access is granted and otherwise opens a guide screen. Any other code opens statistics through
 * the presenter.
 */
package app.home

import android.content.Intent
import android.view.View
import app.util3.SystemUtils
import app.dialog.BottomListDialogFragment
import app.log.DateUtils2
import app.data.UsageEventsSync
import app.util4.AppUtils
import com.solviria.offscreen.calendar.CalendarActivity
import com.solviria.offscreen.newStatistic.screenTime.ScreenTimeStatisticActivity
import java.util.Date

class NavClickListener(private val owner: HomeFragment, private val action: Int) : View.OnClickListener {

    override fun onClick(v: View?) {
        val owner = owner

        when (action) {
            0 -> {
                val activity = owner.activity
                // If the fragment has no activity, for example when it is detached, the tap does
                // nothing.
                if (activity != null) {
                    val intent = Intent(activity, CalendarActivity::class.java)
                    intent.putExtra("isFocus", false)
                    activity.startActivity(intent)
                }
            }
            1 -> {
                val activity = owner.activity
                if (activity != null) {
                    val date = owner.lastDailyData?.date ?: Date()
                    // The extra is 2147483646 minus this day offset; for example, an offset of 3
                    // gives page 2147483643.
                    val offset = DateUtils2.daysBetween(date, Date())
                    val intent = Intent(activity, ScreenTimeStatisticActivity::class.java)
                    // pages are indexed backwards from Int.MAX_VALUE - 1
                    intent.putExtra("pagePosition", 2147483646 - offset)
                    activity.startActivity(intent)
                }
            }
            2 -> {
                val activity = owner.activity
                if (activity != null) {
                    val date = owner.lastDailyData?.date ?: Date()
                    AppUtils.openTimeline(false, date, activity)
                }
            }
            3 -> owner.backToToday()
            4 -> {
                // With no activity, granted stays false and the guide branch also finds no
                // activity, so nothing happens.
                var granted = false
                val activity = owner.activity
                if (activity != null) {
                    granted = UsageEventsSync.hasUsageAccess()
                }
                if (granted) {
                    BottomListDialogFragment.FACTORY.showDailyLimitDialog(owner.childFragmentManager, "screenLimit")
                } else {
                    val guideActivity = owner.activity
                    if (guideActivity != null) {
                        SystemUtils.openGuideActivity(4, guideActivity)
                    }
                }
            }
            5 -> owner.shareDailyReport()
            else -> owner.getHomePresenter().openStatistic(0)
        }

    }

}
